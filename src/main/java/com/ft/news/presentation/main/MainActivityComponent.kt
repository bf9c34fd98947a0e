/*
 * Dagger subcomponent scoped to one activity. Its factory builds it from the Activity instance. It
 * injects MainActivity and exposes the WebViewClient bound by its modules.
 */
package com.ft.news.presentation.main

import android.app.Activity
import android.webkit.WebViewClient
import com.ft.news.presentation.webview.di.WebviewModule
import com.ft.news.shared.dagger.ActivityScope
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(modules = [MainActivityModule::class, WebviewModule::class])
@ActivityScope
interface MainActivityComponent {

    @Subcomponent.Factory
    interface Factory {
        fun create(
            @BindsInstance
            activity: Activity
        ): MainActivityComponent
    }

    fun inject(mainActivity: MainActivity)

    fun viewClient(): WebViewClient
}
