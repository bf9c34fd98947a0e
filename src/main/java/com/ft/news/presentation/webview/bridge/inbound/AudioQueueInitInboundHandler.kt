/*
 * Handles the audioQueueInit bridge message. For version 1 only, it reads a queue of audio items
 * and a start index from the first argument object. It passes them to AudioPlayerHelper only when
 * NativePlayerPolicyHelper chooses the native player.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.presentation.main.AudioPlayerHelper
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.google.common.collect.Sets
import org.json.JSONArray
import javax.inject.Inject

class AudioQueueInitInboundHandler @Inject constructor(
    private val audioPlayerHelper: AudioPlayerHelper,
    private val audioPlayerPolicyHelper: NativePlayerPolicyHelper
) : AbstractBridgeInboundHandler() {
    override fun getKeys(): Set<String> = Sets.newHashSet("audioQueueInit")

    override fun handleOnFire(version: Int, args: JSONArray) {
        if (version != 1) {
            throw UnsupportedBridgeVersionException(version)
        }
        // "items" is required because getJSONArray throws when it is missing. This runs before the
        // policy check, so a bad payload fails even when the native player is off.
        val items = args.optJSONObject(0).getJSONArray("items")
        val startIndex = args.optJSONObject(0).optInt("startIndex", 0)

        if (audioPlayerPolicyHelper.useNativePlayer()) {
            audioPlayerHelper.addAudioData(items, startIndex)
        }
    }
}
