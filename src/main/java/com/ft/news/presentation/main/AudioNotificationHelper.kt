/*
 * Keeps a bound AudioService in the foreground while an ongoing "Media controller" notification is
 * shown, and removes both when asked. On Android O and later, the constructor first registers a
 * high-importance channel, which every notification posted here uses. showNotification must run
 * off the UI thread: it binds the service, polls until the connection callback fills mService,
 * then posts to the main looper to build the notification, show it and promote the service.
 * dismissNotification must run on the UI thread and undoes this only when the flag from
 * bindService says a bind succeeded.
 */
package com.ft.news.presentation.main

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock

import androidx.core.app.NotificationCompat

import com.ft.news.R
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.misc.AudioService
import com.ft.news.shared.threading.ThreadingUtils

import javax.inject.Inject

private const val channelName = "Media controller"

private const val channelId = "com.ft.news-media_channel"

/**
 * The one id used by notify, startForeground and cancel, so all three act on the same
 * notification.
 */
private const val notificationId = 63712

@AppScope
class AudioNotificationHelper @Inject constructor(private val context: Context) {

    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    /**
     * Holds bindService's return value, so dismissNotification unbinds only after a bind that
     * succeeded.
     */
    private var serviceBound = false
    /**
     * Null until onServiceConnected runs; showNotification waits on it before using the service.
     */
    private var mService: AudioService? = null

    /** Defines callbacks for service binding, passed to bindService()  */
    private val mConnection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // We've bound to AudioService, cast the IBinder and get the AudioService instance
            val binder = service as AudioService.EmptyBinder
            // Setting this is what ends the polling loop in showNotification.
            mService = binder.service
        }

        override fun onServiceDisconnected(className: ComponentName) {
            // This is called when the connection with the service has been
            // unexpectedly disconnected -- that is, its process crashed.
            mService!!.stopSelf()
            mService = null
        }
    }

    init {
        // Notification channels exist only from API 26, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = channelName
            val descriptionText = channelName
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(channelId, name, importance)
            mChannel.description = descriptionText
            manager.createNotificationChannel(mChannel)
        }
    }

    fun showNotification(text: String) {
        ThreadingUtils.ensureNotOnUiThreadOrThrow()
        // Binds through the application context, the same context and connection that
        // dismissNotification later passes to unbindService; BIND_AUTO_CREATE starts the service
        // if it is not already running.
        serviceBound = context.applicationContext.bindService(Intent(context, AudioService::class.java), mConnection, Context.BIND_AUTO_CREATE)
        // Blocks this worker thread in 250 ms steps until the connection callback sets mService.
        while (mService == null) { SystemClock.sleep(250) }
        // This runs off the UI thread (checked above), so the notification is posted to it.
        Handler(Looper.getMainLooper()).post {
            val notification = NotificationCompat.Builder(context, channelId)
                .setContentTitle(text)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_notification_ft_logo_square)
                .build()
            manager.notify(notificationId, notification)
            // Uses the same id and notification as the notify call above, so the foreground
            // service is represented by this notification.
            mService!!.startForeground(notificationId, notification)
        }
    }

    fun dismissNotification() {
        ThreadingUtils.ensureOnUiThreadOrThrow()
        // Makes a dismiss without an earlier show, or a second dismiss, do nothing.
        if (serviceBound) {
            manager.cancel(notificationId)
            context.applicationContext.unbindService(mConnection)
            // mService is still referenced here after unbinding; passing true also removes the
            // foreground notification.
            mService!!.stopForeground(true)
            serviceBound = false
        }
    }
}
