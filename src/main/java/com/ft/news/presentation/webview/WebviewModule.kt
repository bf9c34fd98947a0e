/*
 * Supplies the WebView, its bridge and the typed fragment to WebViewComponent, each created once
 * per WebViewScope. The WebView is built from the bound Activity, the bridge wraps that same
 * scoped WebView with app-wide coroutine scope and dispatchers, and the generic Fragment binding
 * is cast for injection.
 */
package com.ft.news.presentation.webview

import android.app.Activity
import android.webkit.ServiceWorkerClient
import android.webkit.ServiceWorkerController
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.ft.news.data.dagger.qualifier.DefaultDispatcher
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.presentation.bridge.WrapperBridge
import com.ft.news.presentation.bridge.WrapperBridgeFactory
import com.ft.news.presentation.webview.bridge.BridgeModule
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.dagger.WebViewScope
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

@Module(includes = [BridgeModule::class])
class WebviewModule {

    @WebViewScope
    @Provides
    fun webView(
        activity: Activity,
    ): WebView {
        return WebView(activity).apply {
            // The controller is process-wide, so each provided WebView replaces any earlier
            // service worker client.
            val serviceWorkerController = ServiceWorkerController.getInstance()
            serviceWorkerController.setServiceWorkerClient(object : ServiceWorkerClient() {
                override fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? {
                    // Returning the default result (null) lets service worker requests load
                    // normally.
                    return super.shouldInterceptRequest(request)
                }
            })
        }
    }

    /**
     * Receives the same scoped WebView the fragment displays.
     */
    @WebViewScope
    @Provides
    fun wrapperBridge(
        webView: WebView,
        @AppScope scope: CoroutineScope,
        @MainDispatcher mainDispatcher: CoroutineDispatcher,
        @DefaultDispatcher defaultDispatcher: CoroutineDispatcher,
    ): WrapperBridge {
        return WrapperBridgeFactory.make(
            webView,
            scope,
            mainDispatcher,
            defaultDispatcher
        )
    }

    /**
     * Throws ClassCastException if the component was created with another Fragment type.
     */
    @WebViewScope
    @Provides
    fun fruitWebViewFragment(fragment: Fragment): FruitWebViewFragment =
        fragment as FruitWebViewFragment
}
