package com.ft.news.domain.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.ft.news.domain.notifications.core.FtNotificationsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SyncNotificationsTest {

    @Test
    fun syncProgressReplacesItselfUnderTheSyncIdAndIsDismissed() {
        val context: Context = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val manager = FtNotificationsManager(context)
        val id = manager.foregroundServiceSyncId

        manager.showUpdatingEdition()
        var shown = notifications.getNotification(id)
        assertTrue(shown.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE))
        assertTrue((shown.flags and Notification.FLAG_ONGOING_EVENT) != 0)

        manager.showDownloadingArticles(0.25f)
        shown = notifications.getNotification(id)
        assertEquals(1, notifications.size())
        assertEquals("Downloading latest stories", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(25, shown.extras.getInt(Notification.EXTRA_PROGRESS))
        assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX))

        // A failed sync can be swiped away.
        manager.showError()
        shown = notifications.getNotification(id)
        assertEquals("Update failed", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertFalse((shown.flags and Notification.FLAG_ONGOING_EVENT) != 0)

        manager.dismissNonRichNotifications()
        assertNull(notifications.getNotification(id))
    }
}
