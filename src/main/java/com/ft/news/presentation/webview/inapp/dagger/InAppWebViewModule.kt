/*
 * Supplies the in-app browser's view model, web view client and proxy to InAppWebViewComponent.
 * The client is built from the view model, and the proxy is built from that same client. Because
 * each provider is @ActivityScope, one component shares one instance of each.
 */
package com.ft.news.presentation.webview.inapp.dagger

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.ft.news.app.ExternalWebLinkOpener
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.presentation.webview.inapp.InAppBrowserViewModel
import com.ft.news.presentation.webview.inapp.InAppWebViewClient
import com.ft.news.presentation.webview.inapp.InAppWebViewProxy
import com.ft.news.shared.dagger.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class InAppWebViewModule {

    /**
     * Reads the ViewModel from the activity's own store, so it is the same instance the activity
     * would get from ViewModelProvider.
     */
    @Provides
    @ActivityScope
    fun provideInAppBrowserViewModel(
        activity: AppCompatActivity,
    ) = ViewModelProvider(activity)
        .get(InAppBrowserViewModel::class.java)

    @Provides
    @ActivityScope
    fun provideWebViewClient(
        viewModel: InAppBrowserViewModel,
        hostsManager: HostsManager,
        externalWebLinkOpener: ExternalWebLinkOpener,
        activity: AppCompatActivity,
    ) = InAppWebViewClient(
        viewModel,
        hostsManager,
        externalWebLinkOpener,
        activity
    )

    /**
     * Wraps the scoped client, so the proxy and any injected client are the same object.
     */
    @Provides
    @ActivityScope
    fun provideWebViewProxy(
        webViewClient: InAppWebViewClient,
    ) = InAppWebViewProxy(webViewClient)
}
