/*
 * Supplies the WebView-scoped objects that the bridge layer depends on. A single WebView is
 * created from the bound Activity. The WrapperBridge is built around that same WebView and the
 * injected coroutine scope and dispatchers. The bound Fragment is also exposed as
 * FruitWebViewFragment.
 */
package com.ft.news.presentation.webview.di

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
import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.presentation.webview.bridge.BridgeModule
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.dagger.WebViewScope

import dagger.Module
import dagger.Provides

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Webview module, contains bindings from fragments/containers to the layers in Webview.
 */
@Module(includes = [BridgeModule::class])
class WebviewModule {


    /**
     * Scoped, so the WebView and the bridge share a single instance per component.
     */
    @WebViewScope
    @Provides
    fun webView(activity: Activity): WebView {
        val webView = WebView(activity)

        // ServiceWorkerController is a process-wide singleton, so each new component replaces the
        // service worker client set before it.
        val swController = ServiceWorkerController.getInstance()
        swController.setServiceWorkerClient(object : ServiceWorkerClient() {
            // Defers to the default, which returns null, so service worker requests load normally
            // without interception.
            override fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? {
                return super.shouldInterceptRequest(request)
            }
        })
        return webView
    }

    @WebViewScope
    @Provides
    fun wrapperBridge(
        webView: WebView,
        @AppScope scope: CoroutineScope,
        @MainDispatcher mainDispatcher: CoroutineDispatcher,
        @DefaultDispatcher defaultDispatcher: CoroutineDispatcher
    ): WrapperBridge {
        // Wraps the same scoped WebView so that bridge traffic goes through the view this
        // component owns.
        return WrapperBridgeFactory.make(
            webView,
            scope,
            mainDispatcher,
            defaultDispatcher
        )
    }

    @WebViewScope
    @Provides
    fun fruitWebViewFragment(fragment: Fragment): FruitWebViewFragment {
        // Unchecked cast: it throws ClassCastException if the Fragment given to the factory is not
        // a FruitWebViewFragment.
        return fragment as FruitWebViewFragment
    }
}
