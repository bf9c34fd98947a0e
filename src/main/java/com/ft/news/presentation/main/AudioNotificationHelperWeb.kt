/*
 * Shows a media-playback notification with a play/pause button and keeps the bound AudioService in
 * the foreground while it is visible. showNotification binds the service on the default dispatcher
 * and polls until the connection callback stores the service instance. It then switches to the
 * main dispatcher to store the text, post the notification and promote the service to the
 * foreground with it. setAction changes the play/pause state and reposts with the stored text.
 * dismissNotification must be called on the UI thread; it cancels the notification, unbinds,
 * leaves the foreground and clears that state.
 */
package com.ft.news.presentation.main

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat

import com.ft.news.R
import com.ft.news.data.dagger.qualifier.DefaultDispatcher
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.misc.AudioService
import com.ft.news.shared.threading.ThreadingUtils

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

@AppScope
class AudioNotificationHelperWeb @Inject constructor(
    private val context: Context,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher,
) {

    /**
     * The broadcast action and its extra key share one string, and the channel constants are used
     * only by the init block and the builder.
     */
    companion object {
        const val NOTIFICATION_ID = 63712
        const val NOTIFICATION_EXTRA_TEXT = "com.ft.new.intents.MEDIA_TEXT"
        const val CHANNEL_ID = "com.ft.news-media_channel"
        const val CHANNEL_NAME = "Media controller"
    }

    /**
     * These callbacks set and clear binder, and the polling loop in showNotification waits for the
     * value set here.
     */
    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            binder = (service as AudioService.EmptyBinder).service
        }

        override fun onServiceDisconnected(name: ComponentName) {
            binder!!.stopSelf()
            binder = null
        }
    }

    private val manager: NotificationManager
    private var serviceBound = false
    /**
     * Volatile because binder is written by the connection callback on the main thread and polled
     * from a default-dispatcher thread in showNotification.
     */
    @Volatile
    private var binder: AudioService? = null
    /**
     * Holds the last text shown; it is null until the first show and after each dismiss, and then
     * setAction only records the state without reposting.
     */
    private var text: String? = null
    /**
     * Starts true, so the first notification shows the pause icon.
     */
    private var isPlaying = true

    /**
     * The channel must exist before anything is posted to CHANNEL_ID, and low importance posts it
     * without sound.
     */
    init {
        manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
        channel.description = CHANNEL_NAME
        manager.createNotificationChannel(channel)
    }

    suspend fun setAction(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        text?.let { showNotification(it) }
    }

    fun isPlaying(): Boolean {
        return isPlaying
    }

    suspend fun showNotification(text: String) {
        withContext(defaultDispatcher) {
            ThreadingUtils.ensureNotOnUiThreadOrThrow()

            // Binds on every call; serviceBound keeps the result so that dismissNotification
            // unbinds only after a bind that succeeded.
            serviceBound = context.applicationContext.bindService(Intent(context, AudioService::class.java), mConnection, Context.BIND_AUTO_CREATE)
            // wait until the service connection delivers the service instance
            while (binder == null) {
                // Polls every 250 ms with no timeout, so if the service never connects the
                // coroutine stays here; the check above keeps this wait off the UI thread, where
                // the connection callback has to run.
                SystemClock.sleep(250)
            }

            handleUiNotification(text)
        }
    }

    private suspend fun handleUiNotification(text: String) {
        // The text field is stored before building, so the extra that getNotificationLayout reads
        // from the field matches desc.
        withContext(mainDispatcher) {
            this@AudioNotificationHelperWeb.text = text
            val notification = getNotification(text)
            manager.notify(NOTIFICATION_ID, notification)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                binder!!.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
            } else {
                binder!!.startForeground(NOTIFICATION_ID, notification)
            }
        }
    }

    private fun getNotification(desc: String): Notification {
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification_ft_logo_square)

        // On S and later the decorated style gets separate collapsed and expanded layouts; earlier
        // versions get only the collapsed one.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            /* we want to use "The custom notification style that allows you to wrap both your content view and your heads up view based on your existing RemoteViews."
             */
            builder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(getNotificationLayout(R.layout.media_player_notification_ui_12, desc))
                .setCustomBigContentView(getNotificationLayout(R.layout.media_player_notification_expanded_ui_12, desc))
                .build()
        } else {
            builder.setCustomContentView(getNotificationLayout(R.layout.media_player_notification_ui, desc))
                .build()
        }
    }

    private fun getNotificationLayout(layoutId: Int, desc: String): RemoteViews {
        val l = RemoteViews(context.packageName, layoutId)
        l.setTextViewText(R.id.title, "Financial Times")
        l.setTextViewText(R.id.desc, desc)

        if (isPlaying) {
            l.setImageViewResource(R.id.pausePlay, R.drawable.ic_pause)
        } else {
            l.setImageViewResource(R.id.pausePlay, R.drawable.ic_play)
        }

        val intent = Intent(NOTIFICATION_EXTRA_TEXT)
        // S and later require an explicit mutability flag; FLAG_UPDATE_CURRENT with request code 0
        // replaces the extras of the existing PendingIntent, so the button always carries the
        // newest text.
        val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        // Restricting the package limits delivery to receivers in this app.
        intent.setPackage(context.packageName)
        intent.putExtra(NOTIFICATION_EXTRA_TEXT, text)
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flag)
        l.setOnClickPendingIntent(R.id.pausePlay, pendingIntent)

        return l
    }

    fun dismissNotification() {
        ThreadingUtils.ensureOnUiThreadOrThrow()

        // Acts only after a bind that succeeded, so a second call after the reset does nothing.
        if (serviceBound) {
            manager.cancel(NOTIFICATION_ID)
            context.applicationContext.unbindService(mConnection)
            binder?.let {
                // STOP_FOREGROUND_REMOVE also removes the foreground notification.
                ServiceCompat.stopForeground(binder!!, ServiceCompat.STOP_FOREGROUND_REMOVE)
            }
            binder = null
            text = null
            serviceBound = false
        }
    }
}
