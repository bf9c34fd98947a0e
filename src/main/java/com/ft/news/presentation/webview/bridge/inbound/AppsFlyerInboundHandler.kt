/*
 * Forwards the "appsflyer_track_event" message to the AppsFlyer SDK. The first argument is parsed
 * into a JSAppsFlyerEvent and converted to an AppsFlyerSdkEvent by the extension functions in
 * AppsFlyerInboundHandlerKt. The event is then tracked in a coroutine on the main dispatcher.
 * Other versions throw UnsupportedBridgeVersionException.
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

class AppsFlyerInboundHandler @Inject constructor(
    private val appsFlyerSdk: AppsFlyerSdk,
    @AppScope val scope: CoroutineScope,
    @MainDispatcher val mainDispatcher: CoroutineDispatcher,
) : AbstractBridgeInboundHandler() {
    override fun getKeys() = Sets.newHashSet("appsflyer_track_event")

    override fun handleOnFire(version: Int, args: JSONArray) {
        when (version) {
            1 -> {
                // Parsing and conversion run synchronously on the calling thread; only the track
                // call is deferred to the coroutine.
                val event = args.optJSONObject(0).toAppsFlyerEvent()
                val sdkEvent = event.toSdkEvent()

                scope.launch(mainDispatcher) {
                    appsFlyerSdk.track(sdkEvent)
                }
            }
            else -> throw UnsupportedBridgeVersionException(version)
        }
    }
}
