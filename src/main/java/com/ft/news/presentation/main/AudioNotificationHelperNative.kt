/*
 * Shows and maintains a single media-style playback notification for audio, hosted in the
 * foreground by a bound AudioService. showNotification binds the service, waits until the
 * connection hands over the service instance, loads the artwork, publishes the notification and
 * then promotes the service to the foreground. Notification buttons send broadcasts that a
 * receiver registered on the service routes to AudioPlayerHelper before republishing the
 * notification. AudioPlayerHelper also calls back through refresh. The play flag, artwork and last
 * notification live on this app-scoped instance and are read on each rebuild, and
 * dismissNotification reverses the binding on the main thread.
 */
package com.ft.news.presentation.main

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.os.Build
import android.os.IBinder
import android.os.SystemClock

import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat

import com.ft.networking.http.FtArtworkBitmapDownloader
import com.ft.news.R
import com.ft.news.data.dagger.qualifier.DefaultDispatcher
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.misc.AudioService
import com.ft.news.shared.threading.ThreadingUtils

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Registers itself with audioPlayerHelper in init, so the helper can trigger refresh as soon as
 * the instance exists.
 */
@AppScope
class AudioNotificationHelperNative @Inject constructor(
    private val context: Context,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher,
    var audioPlayerHelper: AudioPlayerHelper
): AudioNotificationRefreshListener {

    /**
     * Assigned in init before the channel is created, because the channel must exist before
     * anything is posted to CHANNEL_ID.
     */
    private val notificationManager: NotificationManager
    private val artworkDownloader = FtArtworkBitmapDownloader(context)

    companion object {
        // The same id is used by notify, startForeground and cancel, so refreshes replace the
        // foreground notification rather than adding a second one.
        const val NOTIFICATION_ID = 63712
        const val CHANNEL_ID = "com.ft.news-media_channel"
        const val CHANNEL_NAME = "Media controller"
        // Used when the helper's artwork is blank or the literal text "null", and as a second
        // attempt when the real artwork download fails.
        const val FALLBACK_ARTWORK = "https://www.publisher.example/__origami/service/image/v2/images/raw/https://app.publisher.example/img/loading-placeholder.svg?source=app"

        // Each value serves both as the action of a notification button's broadcast and as the
        // filter the receiver is registered with, so the two must stay identical.
        const val ACTION_PLAY = "play"
        const val ACTION_PAUSE = "pause"
        const val ACTION_SEEK_BACK = "seekBack"
        const val ACTION_SEEK_PREVIOUS = "seekPrevious"
        const val ACTION_SEEK_FORWARD = "seekForward"
        const val ACTION_SEEK_NEXT = "seekNext"
    }

    /**
     * Kept so startForeground can be given the same notification that was just posted.
     */
    private var currentNotification: Notification? = null
    private var artworkBitmap: Bitmap? = null
    /**
     * URL of the currently held bitmap; downloadArtworkBitmap compares against it to skip repeat
     * downloads.
     */
    private var artworkUrl: String? = null

    /**
     * Set only in onServiceConnected; showNotification polls it to know that binding has finished.
     */
    private var mService: AudioService? = null
    private var serviceBound = false

    private var broadcastReceiver: BroadcastReceiver? = null

    private val mConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            // The binder must be an AudioService.EmptyBinder, otherwise this cast throws.
            val service = binder as AudioService.EmptyBinder
            mService = service.service
            broadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Play and pause update the button state through refreshNotification. Seeking
                    // rebuilds without touching the flag. Previous and next only move the player
                    // and do not republish here.
                    when (intent.action) {
                        ACTION_PLAY -> {
                            audioPlayerHelper.track("playing")
                            audioPlayerHelper.play(true)
                            refreshNotification(true)
                        }

                        ACTION_PAUSE -> {
                            audioPlayerHelper.track("pause")
                            audioPlayerHelper.pause(true)
                            refreshNotification(false)
                        }

                        ACTION_SEEK_BACK -> {
                            audioPlayerHelper.track("seekBack")
                            audioPlayerHelper.seekBack()
                            notifyCurrentNotification()
                        }

                        ACTION_SEEK_FORWARD -> {
                            audioPlayerHelper.track("seekForward")
                            audioPlayerHelper.seekForward()
                            notifyCurrentNotification()
                        }

                        ACTION_SEEK_PREVIOUS -> {
                            audioPlayerHelper.track("seekPrevious")
                            audioPlayerHelper.seekToPreviousMediaItem()
                        }

                        ACTION_SEEK_NEXT -> {
                            audioPlayerHelper.track("seekNext")
                            audioPlayerHelper.seekToNextMediaItem()
                        }
                    }
                }
            }
            // One receiver instance is registered six times, once per action, on the service's
            // context. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching it. It
            // is unregistered in onServiceDisconnected or dismissNotification.
            mService?.let {
                ContextCompat.registerReceiver(
                    it,
                    broadcastReceiver,
                    IntentFilter(ACTION_PLAY),
                    ContextCompat.RECEIVER_NOT_EXPORTED)

                ContextCompat.registerReceiver(
                    it,
                    broadcastReceiver,
                    IntentFilter(ACTION_PAUSE),
                    ContextCompat.RECEIVER_NOT_EXPORTED)

                ContextCompat.registerReceiver(
                    it,
                    broadcastReceiver,
                    IntentFilter(ACTION_SEEK_BACK),
                    ContextCompat.RECEIVER_NOT_EXPORTED)

                ContextCompat.registerReceiver(
                    it,
                    broadcastReceiver,
                    IntentFilter(ACTION_SEEK_FORWARD),
                    ContextCompat.RECEIVER_NOT_EXPORTED)

                ContextCompat.registerReceiver(
                    it,
                    broadcastReceiver,
                    IntentFilter(ACTION_SEEK_PREVIOUS),
                    ContextCompat.RECEIVER_NOT_EXPORTED)

                ContextCompat.registerReceiver(
                    it,
                    broadcastReceiver,
                    IntentFilter(ACTION_SEEK_NEXT),
                    ContextCompat.RECEIVER_NOT_EXPORTED)
            }
        }

        // Android calls this when the bound service is lost unexpectedly, not after unbindService.
        // Here it unregisters the receiver, stops the service and clears the reference.
        override fun onServiceDisconnected(name: ComponentName) {
            mService?.unregisterReceiver(broadcastReceiver)
            mService?.stopSelf()
            mService = null
        }
    }

    private var isNotificationVisible = true
    /**
     * Decides whether the middle button in buildNotification shows pause (true) or play (false).
     */
    private var isPlaying = true

        init {
        // Creating a channel whose id already exists does not add a second one, so running this
        // again is harmless. IMPORTANCE_LOW posts the notification without sound.
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val mChannel =
            NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_LOW
            )
        mChannel.description = "Media controller"
        notificationManager.createNotificationChannel(mChannel)
        audioPlayerHelper.setRefreshListener(this)
    }

    /**
     * Both methods only redraw the play/pause button; they do not control playback.
     */
    fun pauseClicked() {
        refreshNotification(false)
    }

    fun playClicked() {
        refreshNotification(true)
    }

    fun isNotificationVisible() = isNotificationVisible

    suspend fun showNotification() {
        withContext(defaultDispatcher) {
            // Must run off the main thread, because the wait below sleeps and the connection
            // callback is delivered on the main thread.
            ThreadingUtils.ensureNotOnUiThreadOrThrow()

            val intent = Intent(context, AudioService::class.java)
            // Binding through the application context keeps the connection independent of any
            // activity. The result is kept so dismissNotification only unbinds after a successful
            // bind.
            serviceBound = context.applicationContext.bindService(
                intent,
                mConnection,
                Context.BIND_AUTO_CREATE
            )

            // Block until the service connection delivers the service instance
            while (mService == null) {
                // Polls every 250 ms until onServiceConnected has set mService.
                SystemClock.sleep(250)
            }

            // Artwork is loaded first so the first posted notification already carries the large
            // icon.
            downloadArtworkBitmap()
            refreshNotification(true)

            // From API 29 the foreground service type is declared as media playback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mService?.startForeground(
                    NOTIFICATION_ID,
                    currentNotification!!,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                )
            } else {
                mService?.startForeground(NOTIFICATION_ID, currentNotification)
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread. Example: if the helper's artwork is null, it
     * becomes FALLBACK_ARTWORK, and when that was also the previous URL, nothing is downloaded.
     * Otherwise the URL is tried first, then the fallback, and if both fail the bitmap is null.
     */
    private fun downloadArtworkBitmap() {
        val artworkUrl = sanitiseArtworkUrl(audioPlayerHelper.artwork)
        if (artworkUrl != this.artworkUrl) {
            this.artworkUrl = artworkUrl
            this.artworkBitmap = runCatching {
                artworkDownloader.download(artworkUrl)
            }.recoverCatching {
                artworkDownloader.download(FALLBACK_ARTWORK)
            }.getOrNull()
        }
    }

    private fun sanitiseArtworkUrl(url: String?): String {
        // The literal text "null" is treated the same as a missing URL.
        return if (url.isNullOrBlank() || url == "null") {
            FALLBACK_ARTWORK
        } else {
            url
        }
    }

    private fun buildNotification(): Notification {
        val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID).apply {
            setContentTitle(audioPlayerHelper.title)
            setContentText(audioPlayerHelper.seriesName)
            setAllowSystemGeneratedContextualActions(true)
            setSmallIcon(R.drawable.ic_notification_ft_logo_square)
            setOngoing(true)
            setLargeIcon(artworkBitmap)

            // Tapping the notification body opens MainActivity with an immutable PendingIntent.
            val nextIntent = Intent(context, MainActivity::class.java)
            val pendingIntent = PendingIntent.getActivity(
                context,
                0,
                nextIntent,
                PendingIntent.FLAG_IMMUTABLE
            )

            setContentIntent(pendingIntent)
            // The compact indices refer to the order of addAction calls. 0, 1 and 2 are previous,
            // seek back and play/pause, so forward and next appear only in the expanded view.
            val mediaStyle = androidx.media.app.NotificationCompat.MediaStyle()
            setStyle(
                mediaStyle
                    .setMediaSession(audioPlayerHelper.sessionCompat?.sessionToken)
                    .setShowActionsInCompactView(0, 1, 2)
            )

            // Previous, seek back and next share request code 1. Their intents still differ by
            // action, so Android keeps them as separate PendingIntents.
            addAction(
                R.drawable.ic_seek_previous,
                "seek to previous article",
                getPendingIntent(1, ACTION_SEEK_PREVIOUS)
            )

            addAction(
                R.drawable.ic_seek_back,
                "seek back 10s",
                getPendingIntent(1, ACTION_SEEK_BACK)
            )

            if (isPlaying) {
                addAction(
                    R.drawable.ic_pause,
                    "pause",
                    getPendingIntent(2, ACTION_PAUSE)
                )
            } else {
                addAction(
                    R.drawable.ic_play,
                    "play",
                    getPendingIntent(2, ACTION_PLAY)
                )
            }

            addAction(
                R.drawable.ic_seek_forward,
                "seek forward 30s",
                getPendingIntent(3, ACTION_SEEK_FORWARD)
            )

            addAction(
                R.drawable.ic_seek_next,
                "seek to next article",
                getPendingIntent(1, ACTION_SEEK_NEXT)
            )
        }
        return notificationBuilder.build()
    }

    /**
     * This only records the state for the play/pause button and republishes the notification. It
     * does not start or stop playback. Refreshes from the main thread and the IO thread take turns,
     * so the last one's state is the one shown.
     */
    @Synchronized
    fun refreshNotification(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        notifyCurrentNotification()
    }

    fun notifyCurrentNotification() {
        currentNotification = buildNotification()
        notificationManager.notify(NOTIFICATION_ID, currentNotification)
    }

    /**
     * Builds a broadcast carrying the given action and limited to the bound service's package,
     * which must match a filter registered in onServiceConnected.
     */
    private fun getPendingIntent(requestCode: Int, actionPlay: String): PendingIntent {
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            Intent(actionPlay).setPackage(mService?.packageName),
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun dismissNotification() {
        // Must be called on the main thread, and it does nothing unless a bind succeeded.
        ThreadingUtils.ensureOnUiThreadOrThrow()

        if (serviceBound) {
            // Cancels the notification, unbinds, then removes the service from the foreground and
            // unregisters the receiver, before clearing the state that showNotification relies on.
            notificationManager.cancel(NOTIFICATION_ID)
            context.applicationContext.unbindService(mConnection)
            mService?.let { service ->
                ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE)
                service.unregisterReceiver(broadcastReceiver)
            }
            mService = null
            serviceBound = false
        }
    }

    /**
     * Called by AudioPlayerHelper. It reloads the artwork only if its URL changed, then
     * republishes the notification in the playing state.
     */
    override fun refresh() {
        downloadArtworkBitmap()
        refreshNotification(true)
    }
}
