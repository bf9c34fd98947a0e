/*
 * Checks the notification drawn for audio the page plays itself. showAudioNotification shows and
 * hides it, audioAction sets its play/pause icon, and its button sends the page an event. The
 * notification's RemoteViews are inflated into a new FrameLayout each time they are read, so every
 * check sees the notification as it stands then.
 */
package com.ft.news.presentation.main

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.ft.news.R
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A2: with no useandroidnativemediaplayer policy, the page's audio has the web-rendered notification. */
@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class WebAudioNotificationTest {
    @Test
    fun showAudioNotificationShowsAndDismissesItAudioActionSetsItsStateAndItsButtonTellsThePage() {
        val screen = MainScreen(Start.launcherIntent())
        val context = screen.activity.applicationContext
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Null once the notification with the helper's id has been cancelled.
        fun notification() = notifications.getNotification(AudioNotificationHelperWeb.NOTIFICATION_ID)
        fun expanded(): View = notification()!!.bigContentView.apply(context, FrameLayout(context))
        // createdFromResId gives the drawable resource set on pausePlay, which is compared with
        // ic_pause and ic_play.
        fun icon() = shadowOf(expanded().requireViewById<ImageButton>(R.id.pausePlay).drawable).createdFromResId
        fun fire(name: String, args: String) = screen.call("""fire {"name":"$name","version":1,"args":[$args]}""")
        // The play/pause button, pressed: the page gets the event it answers.
        fun press(): String {
            // Highest outbound id before the press, or 0 when none exists; only later entries
            // count, and first takes the earliest of them, throwing if none arrived.
            val since = screen.outbound().maxOfOrNull { it.id } ?: 0
            expanded().requireViewById<View>(R.id.pausePlay).performClick()
            screen.idle()
            return screen.outbound().first { it.id > since }.key
        }

        fire("showAudioNotification", """{"show":true,"text":"Podcast: Tone"}""")
        assertTrue(screen.wait(5_000) { notification() != null })
        assertEquals("Podcast: Tone", expanded().requireViewById<TextView>(R.id.desc).text)
        // The collapsed layout has no desc view; its title and button show.
        assertEquals("Financial Times", notification()!!.contentView.apply(context, FrameLayout(context)).requireViewById<TextView>(R.id.title).text)
        // Shown fresh, the button has the pause icon, and pressing it tells the page audioPaused.
        assertEquals(R.drawable.ic_pause, icon())
        assertEquals("audioPaused", press())

        fire("audioAction", """{"action":"pause"}""")
        // After a pause action the icon turns to play, polled, and pressing it now sends
        // audioPlaying.
        assertTrue(screen.wait(5_000) { icon() == R.drawable.ic_play })
        assertEquals("audioPlaying", press())

        fire("showAudioNotification", """{"show":false}""")
        // Hiding removes it at once, with no polling needed.
        assertNull(notification())
    }
}
