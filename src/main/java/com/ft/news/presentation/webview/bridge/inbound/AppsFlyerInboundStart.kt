/*
 * Handles the "appsFlyerStart" message by launching appsFlyerSdk.start() on the main dispatcher in
 * the app-scoped coroutine scope. handleOnFire therefore returns before the SDK has started. The
 * message arguments are not read. Other versions throw UnsupportedBridgeVersionException, which
 * the base class logs and rethrows as a RuntimeException.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdk
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.dagger.AppScope
import com.google.common.collect.Sets
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray

class AppsFlyerInboundStart @Inject constructor(
    private val appsFlyerSdk: AppsFlyerSdk,
    @AppScope val scope: CoroutineScope,
    @MainDispatcher val mainDispatcher: CoroutineDispatcher,
) : AbstractBridgeInboundHandler() {
    override fun getKeys() = Sets.newHashSet("appsFlyerStart")

    override fun handleOnFire(version: Int, args: JSONArray) {
        when (version) {
            1 -> {
                scope.launch(mainDispatcher) {
                    appsFlyerSdk.start()
                }
            }
            else -> throw UnsupportedBridgeVersionException(version)
        }
    }
}
