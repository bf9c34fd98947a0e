/*
 * Reacts to the bridge key appsFlyerStop by stopping the AppsFlyer SDK: version 1 launches the
 * stop on the main dispatcher inside the app scope, and any other version throws
 * UnsupportedBridgeVersionException.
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

/**
 * Handles case when we should stop AppsFlyer stand-alone.
 */
class AppsFlyerInboundStop @Inject constructor(
    private val appsFlyerSdk: AppsFlyerSdk,
    @param:AppScope
    val scope: CoroutineScope,
    @param:MainDispatcher
    val mainDispatcher: CoroutineDispatcher
) : AbstractBridgeInboundHandler() {

    override fun getKeys() = Sets.newHashSet("appsFlyerStop")

    override fun handleOnFire(version: Int, args: JSONArray) {
        when (version) {
            1 -> {
                // The stop runs in the app-level scope rather than a caller scope, so handleOnFire
                // returns before the SDK has stopped; args are never read.
                scope.launch(mainDispatcher) {
                    appsFlyerSdk.stop()
                }
            }
            else -> throw UnsupportedBridgeVersionException(version)
        }
    }
}
