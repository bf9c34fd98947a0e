package com.ft.news.presentation.main

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import com.ft.news.util.VersionsUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A1: ExoPlayer really plays stubs/content/audio.wav from the content server (the WAV extractor, and the
 * audio renderer in codec bypass for PCM writing to Robolectric's AudioTrack); nothing is driven by hand.
 */
@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class NativeAudioPlayerTest {
    @Test
    fun bridgeDrivesThePlayerItsQueueEventsAndMediaNotificationAndABadUrlGivesAudioError() {
        // The web app's version, stored by its last run: the start fetches the policies (useandroidnativemediaplayer on).
        VersionsUtils.setAssetVersion(RuntimeEnvironment.getApplication(), "1.0.0")
        val screen = MainScreen(Start.launcherIntent())
        val server = ContentServerApp.server.url
        val player = screen.activity.audioPlayerHelper!!
        val notifications = shadowOf(screen.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        fun notification(): Notification? = notifications.getNotification(AudioNotificationHelperNative.NOTIFICATION_ID)
        fun button(title: String) = notification()!!.actions.single { it.title == title }.actionIntent
        // Fires the page's call (or presses a notification button), then lets app time pass until the page gets key.
        fun expect(call: () -> Any?, key: String, payload: String = "", ms: Long = 30_000): Boolean {
            val since = screen.outbound().maxOfOrNull { it.id } ?: 0
            call()
            return screen.wait(ms) { screen.outbound().any { it.id > since && it.key == key && it.payload.contains(payload) } }
        }
        fun fire(name: String, args: String) = { screen.call("""fire {"name":"$name","version":1,"args":[$args]}""") }

        assertTrue(screen.wait(30_000) { "useandroidnativemediaplayer" in screen.call("""get policies [{"version":1}]""").toString() })

        assertTrue(expect(fire("audioInit", """{"url":"${server}audio","title":"Tone","artwork":"${server}image","seriesName":"Series","audioSubtype":"podcast","contentUuid":"u1","rootId":"r1"}"""), "audioLoaded", """{"duration":3}"""))
        assertTrue(screen.outbound().any { it.key == "audioNewQueueIndex" && it.payload.contains("\"index\":0") })

        assertTrue(expect(fire("audioAction", """{"action":"pause"}"""), "audioPaused"))

        // Paused, the notification offers play; shown, it offers pause (showNotification draws it playing).
        assertTrue(screen.wait(30_000) { notification()?.actions?.get(2)?.title == "play" })
        fire("showAudioNotification", """{"show":true}""")()
        assertTrue(screen.wait(30_000) { notification()!!.actions[2].title == "pause" })
        assertEquals("Tone", notification()!!.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(notification()!!.getLargeIcon() != null)
        assertEquals(listOf("seek to previous article", "seek back 10s", "pause", "seek forward 30s", "seek to next article"), notification()!!.actions.map { it.title })

        assertTrue(expect(fire("audioAction", """{"action":"seek","targetTime":2}"""), "audioProgress", """{"secondsPlayed":2}"""))
        assertTrue(expect({ button("seek back 10s").send() }, "audioProgress", """{"secondsPlayed":0}"""))
        fire("audioAction", """{"action":"togglePlaybackRate","playbackRate":1.5}""")()
        assertEquals(1.5f, player.sessionCompat!!.controller.playbackState.playbackSpeed)
        button("pause").send()
        assertTrue(screen.wait(30_000) { notification()!!.actions[2].title == "play" })
        val beforePlay = screen.outbound().maxOf { it.id }
        assertTrue(expect({ button("play").send() }, "audioPlaying"))
        // The item may end while the page is still being told it plays.
        assertTrue(screen.wait(30_000) { screen.outbound().any { it.id > beforePlay && it.key == "audioFinished" } })
        // At its end the item stops at its start, paused: it does not play again.
        assertFalse(expect({}, "audioFinished", ms = 6_000))

        fire("audioQueueInit", """{"startIndex":0,"items":[{"url":"${server}audio","imageData":{"url":"${server}image"}},{"url":"${server}audio","title":"Two","imageData":{"url":"${server}image"},"contentId":"u2"}]}""")()
        assertTrue(expect(fire("audioQueueNext", "{}"), "audioNewQueueIndex", """{"index":1}"""))
        assertTrue(screen.wait(30_000) { notification()!!.extras.getString(Notification.EXTRA_TITLE) == "Two" })
        assertTrue(expect(fire("audioQueuePrevious", "{}"), "audioNewQueueIndex", """{"index":0}"""))

        fire("showAudioNotification", """{"show":false}""")()
        assertNull(notification())
        fire("audioAction", """{"action":"close"}""")()
        assertNull(player.sessionCompat)

        // A URL the server does not have: the page is told, and the player is closed.
        assertTrue(expect(fire("audioInit", """{"url":"${server}missing","title":"","artwork":"${server}image","seriesName":"","audioSubtype":"","contentUuid":"","rootId":""}"""), "audioError"))
        assertTrue(screen.wait(30_000) { player.sessionCompat == null })
    }
}
