/*
 * Dagger subcomponent for the in-app web view screen, built per activity from that activity and
 * InAppWebViewModule, and used to inject the activity and its fragment.
 */
package com.ft.news.presentation.webview.inapp.dagger

import androidx.appcompat.app.AppCompatActivity
import com.ft.news.presentation.webview.inapp.InAppWebViewActivity
import com.ft.news.presentation.webview.inapp.InAppWebViewFragment
import com.ft.news.shared.dagger.ActivityScope
import dagger.BindsInstance
import dagger.Subcomponent

@ActivityScope
@Subcomponent(modules = [InAppWebViewModule::class])
interface InAppWebViewComponent {

    @Subcomponent.Factory
    interface Factory {
        /**
         * The given activity becomes a binding that InAppWebViewModule's providers can request.
         */
        fun create(@BindsInstance activity: AppCompatActivity): InAppWebViewComponent
    }

    fun inject(activity: InAppWebViewActivity)
    fun inject(fragment: InAppWebViewFragment)
}
