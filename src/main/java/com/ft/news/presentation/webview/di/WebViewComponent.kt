/*
 * Dagger subcomponent scoped to WebViewScope that joins WebviewModule and the ViewModel map
 * module. A caller builds it through the Factory with an Activity and a Fragment. It then exposes
 * a ViewModelProvider.Factory and injects FruitWebViewFragment. Bindings marked WebViewScope live
 * once per component instance.
 */
package com.ft.news.presentation.webview.di

import android.app.Activity

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.shared.dagger.WebViewScope

import dagger.BindsInstance
import dagger.Subcomponent

@WebViewScope
@Subcomponent(
    modules = [
        WebviewModule::class,
        FruitWebViewViewModelModule::class
    ]
)
interface WebViewComponent {

    @Subcomponent.Factory
    interface Factory {
        /**
         * The Activity is what WebviewModule builds the WebView from, and the Fragment is what it
         * casts to FruitWebViewFragment.
         */
        fun create(
            @BindsInstance activity: Activity,
            @BindsInstance fragment: Fragment
        ): WebViewComponent
    }

    fun viewModelFactory(): ViewModelProvider.Factory

    fun inject(mainFragment: FruitWebViewFragment)
}
