/*
 * Supplies the main screen's activity-scoped bindings to Dagger by deriving them from the injected
 * Activity, and routes ContentRedirectResolver requests to the network-backed implementation.
 */
package com.ft.news.presentation.main

import android.app.Activity
import android.webkit.WebViewClient
import com.ft.news.app.ExternalWebLinkOpener
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.shared.dagger.ActivityScope
import com.google.common.base.Preconditions
import dagger.Module
import dagger.Provides

@Module
class MainActivityModule {
    @ActivityScope
    @Provides
    fun mainActivity(activity: Activity): MainActivity {
        // The cast throws ClassCastException when this module serves any Activity other than
        // MainActivity; a null activity fails earlier in checkNotNull.
        return Preconditions.checkNotNull(activity) as MainActivity
    }

    @ActivityScope
    @Provides
    fun webViewClient(
        activity: Activity,
        externalWebLinkOpener: ExternalWebLinkOpener,
        hostsManager: HostsManager,
        nativeStartupTracker: NativeStartupTracker
    ): WebViewClient {
        return ViewClient(
            activity,
            externalWebLinkOpener,
            hostsManager,
            nativeStartupTracker
        )
    }

    /**
     * Carries no scope annotation, so reuse depends only on how NetworkContentRedirectResolver
     * itself is provided.
     */
    @Provides
    fun contentRedirectResolver(networkContentRedirectResolver: NetworkContentRedirectResolver): ContentRedirectResolver {
        return networkContentRedirectResolver
    }
}
