/*
 * Dagger subcomponent that builds per-fragment web view dependencies from the Activity and
 * Fragment given at creation, then injects them into a FruitWebViewFragment.
 */
package com.ft.news.presentation.webview

import android.app.Activity
import androidx.fragment.app.Fragment
import com.ft.news.shared.dagger.WebViewScope
import dagger.BindsInstance
import dagger.Subcomponent

/**
 * Subcomponent scoped to a [Fragment]
 */
@WebViewScope
@Subcomponent(modules = [WebviewModule::class])
interface WebViewComponent {

    @Subcomponent.Factory
    interface Factory {
        /**
         * Both arguments become bindings available to WebviewModule's providers.
         */
        fun create(
            @BindsInstance hostingActivity: Activity,
            @BindsInstance fragment: Fragment,
        ): WebViewComponent
    }

    fun inject(fragment: FruitWebViewFragment)
}
