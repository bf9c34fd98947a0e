/*
 * Handles the audioQueueNext bridge message by moving the audio player to the next queued item.
 * Versions other than 1 throw UnsupportedBridgeVersionException, and when NativePlayerPolicyHelper
 * rejects the native player the message is ignored.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.presentation.main.AudioPlayerHelper
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.dagger.AppScope
import com.google.common.collect.Sets
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import javax.inject.Inject

class AudioQueueNextInboundHandler @Inject constructor(
    private val audioPlayerHelper: AudioPlayerHelper,
    private val audioPlayerPolicyHelper: NativePlayerPolicyHelper,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher,
    @AppScope private val appScope: CoroutineScope,
) : AbstractBridgeInboundHandler() {
    override fun getKeys(): Set<String> = Sets.newHashSet("audioQueueNext")

    override fun handleOnFire(version: Int, args: JSONArray) {
        if (version != 1) {
            throw UnsupportedBridgeVersionException(version)
        }
        if (audioPlayerPolicyHelper.useNativePlayer()) {
            // The seek is launched in the @AppScope scope on the main dispatcher, so handleOnFire
            // returns before the seek runs, and the seek's lifetime follows that scope rather than
            // this handler.
            appScope.launch(mainDispatcher) {
                audioPlayerHelper.seekToNextMediaItem()
            }
        }
    }
}
