/*
 * Handles the "showAudioNotification" message from the web page by reading the boolean "show" from
 * the first argument object, then showing or dismissing the audio notification. The native or the
 * web helper is chosen per message by NativePlayerPolicyHelper.useNativePlayer(). Only the web
 * helper gets a notification text. Each helper call runs in a coroutine launched on appScope with
 * mainDispatcher, so handleOnFire returns before the notification changes.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.presentation.main.AudioNotificationHelperNative
import com.ft.news.presentation.main.AudioNotificationHelperWeb
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.dagger.AppScope
import com.google.common.collect.Sets
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray

internal class PersistentNotificationRequestInboundHandler @Inject constructor(
    private val audioPlayerPolicyHelper: NativePlayerPolicyHelper,
    private val audioNotificationHelperWeb: AudioNotificationHelperWeb,
    private val audioNotificationHelperNative: AudioNotificationHelperNative,
    @param:AppScope private val appScope: CoroutineScope,
    @param:MainDispatcher private val mainDispatcher: CoroutineDispatcher
) : AbstractBridgeInboundHandler() {

    override fun getKeys(): Set<String> = Sets.newHashSet("showAudioNotification")

    @Throws(UnsupportedBridgeVersionException::class)
    override fun handleOnFire(version: Int, args: JSONArray) {
        // Only version 1 is accepted, and any other version throws before the arguments are read.
        if (version != 1) throw UnsupportedBridgeVersionException(version)

        // getBoolean throws JSONException when "show" is absent or not a boolean.
        val show = args.optJSONObject(0).getBoolean("show")

        // The policy is read on every message, so a dismiss goes to whichever helper the policy
        // picks at that moment.
        if(audioPlayerPolicyHelper.useNativePlayer()){
            if (show) {
                appScope.launch (mainDispatcher){
                    audioNotificationHelperNative.showNotification()
                }
            } else {
                appScope.launch (mainDispatcher){
                    audioNotificationHelperNative.dismissNotification()
                }
            }
        }else{
            if (show) {
                appScope.launch (mainDispatcher){
                    // The text is read inside the coroutine, and "FT is playing audio" is used
                    // when the first object has no "text" key.
                    val notificationText = args.getJSONObject(0).optString("text", "FT is playing audio")
                    audioNotificationHelperWeb.showNotification(notificationText)
                }
            } else {
                appScope.launch (mainDispatcher){
                    audioNotificationHelperWeb.dismissNotification()
                }
            }
        }

    }
}
