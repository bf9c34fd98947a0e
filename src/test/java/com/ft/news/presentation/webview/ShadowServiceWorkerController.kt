package com.ft.news.presentation.webview

import android.webkit.ServiceWorkerClient
import android.webkit.ServiceWorkerController
import android.webkit.ServiceWorkerWebSettings
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the device's WebView provider, which Robolectric lacks: ServiceWorkerController
 * .getInstance() asks that provider and throws there. WebviewModule only sets a client, which
 * this controller keeps. Registered for every test in robolectric.properties.
 */
@Implements(ServiceWorkerController::class)
class ShadowServiceWorkerController {
    companion object {
        private val controller = object : ServiceWorkerController() {
            var client: ServiceWorkerClient? = null

            override fun getServiceWorkerWebSettings(): ServiceWorkerWebSettings =
                throw UnsupportedOperationException("no service worker settings without a WebView provider")

            override fun setServiceWorkerClient(client: ServiceWorkerClient?) {
                this.client = client
            }
        }

        @JvmStatic
        @Implementation
        fun getInstance(): ServiceWorkerController = controller
    }
}
