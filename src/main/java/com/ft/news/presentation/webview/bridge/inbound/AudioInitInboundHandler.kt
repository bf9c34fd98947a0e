/*
 * Starts the native audio player from an audioInit bridge message. Only when
 * NativePlayerPolicyHelper allows the native player and version is 1 does it read the first args
 * object and pass its fields, plus the WrapperBridge, to AudioPlayerHelper.initialise. In every
 * other case the message is ignored, and unknown versions here do not throw.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.presentation.bridge.WrapperBridge
import com.ft.news.presentation.main.AudioPlayerHelper
import com.google.common.collect.Sets
import javax.inject.Inject
import org.json.JSONArray

class AudioInitInboundHandler @Inject constructor(
    private val audioPlayerHelper: AudioPlayerHelper,
    private val audioPlayerPolicyHelper: NativePlayerPolicyHelper,
    private val wrapperBridge: WrapperBridge
) : AbstractBridgeInboundHandler() {


    override fun handleOnFire(version: Int, args: JSONArray) {
        if (audioPlayerPolicyHelper.useNativePlayer()) {
            when (version) {
                1 -> {

                    val audioObj = args.optJSONObject(0)
                    // Runs directly on the calling thread rather than in a launched coroutine;
                    // absent string fields arrive as optString defaults, and playbackRate falls
                    // back to 1.0.
                    audioPlayerHelper.initialise(
                        url = audioObj.optString("url"),
                        title = audioObj.optString("title"),
                        artwork = audioObj.optString("artwork"),
                        seriesName = audioObj.optString("seriesName"),
                        audioSubtype = audioObj.optString("audioSubtype"),
                        contentUuid = audioObj.optString("contentUuid"),
                        playbackRate = audioObj.optDouble("playbackRate", 1.0).toFloat(),
                        rootId = audioObj.optString("rootId"),
                        wrapperBridge = wrapperBridge
                    )
                }
            }
        }
    }

    override fun getKeys(): MutableSet<String> = Sets.newHashSet("audioInit")

}
