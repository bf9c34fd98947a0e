/*
 * Routes audioAction bridge messages either to the native audio player or to the web notification
 * state. handleOnFire reads the first element of args as a JSON object and asks
 * NativePlayerPolicyHelper which path to take. handleNative maps play, pause, close, seek and
 * togglePlaybackRate onto AudioPlayerHelper, and also updates the native notification for play and
 * pause. handleWeb only mirrors play and pause into AudioNotificationHelperWeb. Every action is
 * launched on the main dispatcher in the app scope, so handleOnFire returns before the work runs,
 * and unrecognised actions are ignored.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.presentation.main.AudioNotificationHelperNative
import com.ft.news.presentation.main.AudioNotificationHelperWeb
import com.ft.news.presentation.main.AudioPlayerHelper
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.dagger.AppScope
import com.google.common.collect.Sets
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Handles audio actions from the web. When the native player is in use the actions drive it,
 * otherwise Play / Pause changes set the notification system to show the correct state.
 */
class AudioActionInboundHandler @Inject constructor(
    private val audioNotificationHelperNative: AudioNotificationHelperNative,
    private val audioNotificationHelperWeb: AudioNotificationHelperWeb,
    private val audioPlayerHelper: AudioPlayerHelper,
    private val audioPlayerPolicyHelper: NativePlayerPolicyHelper,
    @param:MainDispatcher
    private val mainDispatcher: CoroutineDispatcher,
    @param:AppScope
    private val appScope: CoroutineScope,
) : AbstractBridgeInboundHandler() {
    override fun getKeys(): MutableSet<String> = Sets.newHashSet("audioAction")

    override fun handleOnFire(version: Int, args: JSONArray) {
        when (version) {
            1 -> {
                val audioObj = args.optJSONObject(0)
                // The policy is asked again on each message, so the target can differ from one
                // call to the next.
                if (audioPlayerPolicyHelper.useNativePlayer()) {
                    handleNative(audioObj)
                } else {
                    handleWeb(audioObj)
                }
            }

            else -> throw UnsupportedBridgeVersionException(version)
        }
    }

    private fun handleNative(audioObj: JSONObject) {
        // A missing or unknown action matches none of the constants, so the message is silently
        // dropped.
        when (audioObj.optString("action")) {
            PLAY -> {
                appScope.launch(mainDispatcher) {
                    // The player is driven first and the native notification updated after, inside
                    // one coroutine so that order is kept.
                    audioPlayerHelper.play(true)
                    audioNotificationHelperNative.playClicked()
                }
            }

            PAUSE -> {
                appScope.launch(mainDispatcher) {
                    audioPlayerHelper.pause(true)
                    audioNotificationHelperNative.pauseClicked()
                }
            }

            CLOSE -> {
                appScope.launch(mainDispatcher) {
                    audioPlayerHelper.close()
                }
            }

            SEEK -> {
                appScope.launch(mainDispatcher) {
                    // optLong falls back to 0 when targetTime is absent or not a number, so such a
                    // seek goes to position 0.
                    audioPlayerHelper.seekTo(audioObj.optLong("targetTime"))
                }
            }

            //Target Value is a float
            RATE -> {
                appScope.launch(mainDispatcher) {
                    // optDouble yields NaN when playbackRate is missing, and toFloat carries it
                    // through as Float.NaN.
                    audioPlayerHelper.setPlaybackRate(audioObj.optDouble("playbackRate").toFloat())
                }
            }

        }
    }

    private fun handleWeb(audioObj: JSONObject) {
        when (audioObj.optString("action")) {
            PLAY -> {
                appScope.launch(mainDispatcher) {
                    // true marks playing and false paused; close, seek and rate actions have no
                    // effect on the web path.
                    audioNotificationHelperWeb.setAction(true)
                }
            }

            PAUSE -> {
                appScope.launch(mainDispatcher) {
                    audioNotificationHelperWeb.setAction(false)
                }
            }
        }
    }


    companion object {
        const val PLAY = "play"
        const val PAUSE = "pause"

        const val CLOSE = "close"

        const val SEEK = "seek"

        const val RATE = "togglePlaybackRate"

    }

}
