/*
 * Drives one ExoPlayer queue of audio items and mirrors its state to three places: a
 * MediaSessionCompat for system controls, the web layer through outbound bridge handlers, and
 * analytics events through the tracking client. initialise must run first. It sets the bridge and
 * root id, builds the player and session, seeds the playlist with the starting item and starts a
 * progress loop that runs about once a second. addAudioData can then fill in the rest of the
 * queue. The playList of metadata maps stays index-aligned with the player's media items, and
 * setMetadata and track look entries up by the player's current index. Session callbacks, player
 * events, focus changes and public calls all go through play, pause and the seek methods, which
 * republish the session playback state; close releases everything, and initialise calls it itself
 * when a player already exists.
 */
package com.ft.news.presentation.main

import android.content.ComponentName
import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.session.MediaButtonReceiver
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import com.ft.news.R
import com.ft.news.app.AppLifecycleTracker
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.presentation.bridge.WrapperBridge
import com.ft.news.presentation.main.audioProgress.strategies.ProgressStrategy
import com.ft.news.presentation.main.audioProgress.strategies.impl.InitialProgressStrategy
import com.ft.news.presentation.webview.bridge.outbound.MediaPlayerAudioErrorOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.MediaPlayerAudioFinishedOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.MediaPlayerAudioLoadedOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.MediaPlayerAudioPaused
import com.ft.news.presentation.webview.bridge.outbound.MediaPlayerAudioPlaying
import com.ft.news.presentation.webview.bridge.outbound.MediaPlayerAudioProgressOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.MediaPlayerNewQueueIndexOutboundHandler
import com.ft.news.shared.dagger.AppScope
import com.ft.news.util.extensions.flattenToNestedMap
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.UIEvent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Registers itself as the focus listener in requestAudioFocus and unregisters in close.
 */
@AppScope
class AudioPlayerHelper
@Inject constructor(
    private val context: Context,
    private val appLifecycleTracker: AppLifecycleTracker,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @AppScope private val appScope: CoroutineScope,
) : AudioManager.OnAudioFocusChangeListener {

    // Created anew by each initialise, then released and set to null by close, so callers must
    // handle null between sessions.
    var sessionCompat: MediaSessionCompat? = null

    // title, artwork and seriesName mirror the current playlist entry: setMetadata copies them
    // from playList and clearPlaylist nulls them.
    var title: String? = null

    var artwork: String? = null

    var seriesName: String? = null

    // Holds one metadata map per queue entry, in the same order as the player's media items, so
    // playList[player.currentMediaItemIndex] is the current item's data. track casts these values
    // to String, and setMetadata indexes without a bounds check, so the list must not be shorter
    // than the player queue.
    private val playList: MutableList<LinkedHashMap<String, String>> = ArrayList()

    // Assigned by initialise before anything fires to the web; emitPlayingStateToWeb checks
    // isInitialized before using it.
    private lateinit var wrapperBridge: WrapperBridge

    // Set when focus is lost while playback was wanted, and consumed on the next focus gain.
    private var resumeOnFocusGain = false

    private var player: ExoPlayer? = null

    // Sent with every tracked event, so track needs initialise to have run first.
    private lateinit var rootId: String

    // Last playing or paused state told to the web. Null after close means unknown, so the next
    // change is always emitted.
    private var lastEmittedPlayingState: Boolean? = null

    // Lets the 'ended' event be tracked only once per item; it is reset when a new item's tracks
    // load or playback ends.
    private var currentItemAudioEndedEmitted: Boolean = false

    // Created fresh for each item by resetProgressStrategy, and decides at which positions a
    // 'progress' event is tracked.
    private var progressStrategy: ProgressStrategy? = null

    // Kept so that close can cancel the progress loop.
    private var audioProgressJob: Job? = null

    // Asked to refresh on the IO dispatcher each time a new item's tracks load.
    internal var audioNotificationRefreshListener: AudioNotificationRefreshListener? = null

    // Receives system media controls routed through the session; play and pause pass true so the
    // web hears of the change.
    private val mMediaSessionCallback: MediaSessionCompat.Callback =
        object : MediaSessionCompat.Callback() {
            override fun onPlay() {
                play(true)
                track(TRACKING_ACTION_PLAY)
            }

            override fun onPause() {
                pause(true)
                track(TRACKING_ACTION_PAUSE)
            }

            // pos arrives in milliseconds and is truncated to whole seconds, so 12_345 ms seeks to
            // 12_000 ms. The positions read before and after the seek are tracked in seconds as
            // seekFrom and seekTo.
            override fun onSeekTo(pos: Long) {
                val from = (player?.currentPosition?.div(1000))
                seekTo(pos / 1000)
                val to = (player?.currentPosition?.div(1000))
                track(TRACKING_ACTION_SEEK_TO, from, to)
            }

            // For these four actions the event is tracked before the seek, so its progress
            // reflects the old position; any other action is ignored.
            override fun onCustomAction(action: String?, extras: Bundle?) {
                when (action) {
                    CUSTOM_ACTION_SEEK_BACK -> {
                        track(TRACKING_ACTION_SEEK_BACK)
                        seekBack()
                    }

                    CUSTOM_ACTION_SEEK_FORWARD -> {
                        track(TRACKING_ACTION_SEEK_FORWARD)
                        seekForward()
                    }

                    CUSTOM_ACTION_SEEK_PREVIOUS -> {
                        track(TRACKING_ACTION_SEEK_PREVIOUS)
                        seekToPreviousMediaItem()
                    }

                    CUSTOM_ACTION_SEEK_NEXT -> {
                        track(TRACKING_ACTION_SEEK_NEXT)
                        seekToNextMediaItem()
                    }
                }
            }
        }

    // The CUSTOM_ACTION ids are advertised in buildState and matched in onCustomAction, so both
    // sides must stay equal. The TRACKING_ACTION values become the action of each tracked event.
    companion object {
        const val CUSTOM_ACTION_SEEK_PREVIOUS = "seekPrevious"
        const val CUSTOM_ACTION_SEEK_NEXT = "seekNext"
        const val CUSTOM_ACTION_SEEK_BACK = "seekBack"
        const val CUSTOM_ACTION_SEEK_FORWARD = "seekForward"

        const val TRACKING_ACTION_PLAY = "playing"
        const val TRACKING_ACTION_PAUSE = "pause"

        const val TRACKING_ACTION_SEEK_TO = "seeked"
        const val TRACKING_ACTION_SEEK_PREVIOUS = "seekPrevious"
        const val TRACKING_ACTION_SEEK_NEXT = "seekNext"
        const val TRACKING_ACTION_SEEK_BACK = "seekBack"
        const val TRACKING_ACTION_SEEK_FORWARD = "seekForward"

        const val TRACKING_ACTION_PROGRESS = "progress"
        const val TRACKING_ACTION_ENDED = "ended"
    }

    // Starts a fresh single-item session and replaces any previous one. url is the starting item;
    // addAudioData can add the rest of the queue afterwards and expects this item to stand at its
    // startIndex.
    fun initialise(
        url: String,
        title: String,
        artwork: String,
        seriesName: String,
        audioSubtype: String,
        contentUuid: String,
        playbackRate: Float,
        rootId: String,
        wrapperBridge: WrapperBridge,
    ) {
        // The bridge and root id are set first because setPlaybackRate below reaches
        // fireAudioProgress, and later callbacks use both.
        this.wrapperBridge = wrapperBridge
        this.rootId = rootId
        // close also empties the playlist and nulls lastEmittedPlayingState, so the state below
        // starts clean.
        if (player != null) {
            close()
        }
        // seekBack moves 10 s and seekForward moves 30 s.
        player = ExoPlayer
            .Builder(context)
            .setSeekBackIncrementMs(10_000)
            .setSeekForwardIncrementMs(30_000)
            .build()

        // The MediaButtonReceiver component lets hardware media buttons reach this session.
        sessionCompat = MediaSessionCompat(
            context,
            "Tag",
            ComponentName(context, MediaButtonReceiver::class.java),
            null,
        ).apply {
            setCallback(mMediaSessionCallback)
        }

        val mediaItem: MediaItem = MediaItem.fromUri(url)
        player?.setMediaItem(mediaItem)
        // Clearing first leaves exactly one entry, which matches the single media item at index 0.
        clearPlaylist()
        addToPlaylist(title, artwork, seriesName, audioSubtype, contentUuid)
        player?.prepare()
        setPlaybackRate(playbackRate)

        // Without focus the player stays prepared but paused. When playback does start, the state
        // is recorded as already emitted without firing to the web, so a following play(true)
        // fires nothing, while pause(true) will.
        if (requestAudioFocus()) {
            player?.play()
            lastEmittedPlayingState = true
        }

        // The loop only reads the player, so it runs whether or not playback started.
        scheduleAudioProgress()

        player?.addListener(
            object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    // On STATE_ENDED, playback is paused and rewound to the start. The flags are
                    // reset so that the next play(true) emits "playing" to the web and replay can
                    // track "ended" again.
                    if (playbackState == Player.STATE_ENDED) {
                        fireAudioFinished()
                        lastEmittedPlayingState = false
                        player?.pause()
                        player?.seekTo(0)
                        currentItemAudioEndedEmitted = false
                    }
                    // Metadata and session state are republished on every state change, not only
                    // at the end.
                    setMetadata()
                    setPlaybackState()
                }

                // close tears everything down, so after an error initialise must run again before
                // anything can play.
                override fun onPlayerError(error: PlaybackException) {
                    fireAudioError()
                    close()
                }

                override fun onTracksChanged(tracks: Tracks) {
                    // A non-empty track set means the current item has loaded, including after
                    // moving to another queue item. Per-item state is therefore reset here: new
                    // milestones, a fresh ended flag, and loaded and queue-index notices to the
                    // web.
                    if (tracks.isEmpty.not()) {
                        setMetadata()
                        setPlaybackState()
                        resetProgressStrategy()

                        appScope.launch(ioDispatcher) {
                            audioNotificationRefreshListener?.refresh()
                        }

                        fireNewQueueIndex()
                        fireAudioLoaded()
                        // Each newly loaded item is tracked as 'playing', whether or not playback
                        // is running.
                        track(TRACKING_ACTION_PLAY)
                        currentItemAudioEndedEmitted = false
                    }
                }
            },
        )
    }

    // Returns true only for an immediate grant; for any other result, callers leave playback
    // untouched.
    private fun requestAudioFocus(): Boolean {
        val audioManager = (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)

        val result: Int = audioManager
            .requestAudioFocus(
                this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN,
            )

        return (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
    }

    // Reads the entry at the player's current index (0 with no player) and publishes it to the
    // session together with the duration. Throws if the playlist has no entry at that index.
    private fun setMetadata() {
        val index: Int = player?.currentMediaItemIndex ?: 0
        title = playList[index]["title"]
        artwork = playList[index]["artwork"]
        seriesName = playList[index]["seriesName"]

        val metadataBuilder: MediaMetadataCompat.Builder = MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, seriesName)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, artwork)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, player?.duration ?: 0)

        sessionCompat?.setMetadata(metadataBuilder.build())
    }

    private fun resetProgressStrategy() {
        progressStrategy = InitialProgressStrategy()
    }

    // When the player isn't playing, the session first gets STATE_PLAYING, then the web is sent
    // the current position, and then STATE_PAUSED is set, so the session ends up paused. When the
    // player is playing, the session just gets STATE_PLAYING.
    private fun setPlaybackState() {
        if (player?.isPlaying != true) {
            val playBackIsPaused: PlaybackStateCompat =
                buildState(PlaybackStateCompat.STATE_PLAYING)
            sessionCompat?.setPlaybackState(playBackIsPaused)

            fireAudioProgress()
            val playBackIsPaused1: PlaybackStateCompat =
                buildState(PlaybackStateCompat.STATE_PAUSED)
            sessionCompat?.setPlaybackState(playBackIsPaused1)
        } else {
            val playBackIsPaused: PlaybackStateCompat =
                buildState(PlaybackStateCompat.STATE_PLAYING)
            sessionCompat?.setPlaybackState(playBackIsPaused)
        }
    }

    // Every state advertises the same play, pause, seek-to and four custom actions. Position
    // defaults to 0 and speed to 1 when there is no player.
    private fun buildState(state: Int): PlaybackStateCompat {
        val position: Long = player?.currentPosition ?: 0
        val speed = player?.playbackParameters?.speed ?: 1f
        return PlaybackStateCompat.Builder()
            .setActions(
                PlaybackStateCompat.ACTION_PAUSE or
                    PlaybackStateCompat.ACTION_PLAY or
                    PlaybackStateCompat.ACTION_SEEK_TO or
                    PlaybackStateCompat.ACTION_PLAY_PAUSE,
            )
            .addCustomAction(
                CUSTOM_ACTION_SEEK_PREVIOUS,
                "seek previous",
                R.drawable.ic_seek_previous,
            )
            .addCustomAction(
                CUSTOM_ACTION_SEEK_NEXT,
                "seek next",
                R.drawable.ic_seek_next,
            )
            .addCustomAction(
                CUSTOM_ACTION_SEEK_BACK,
                "seek back",
                R.drawable.ic_seek_back,
            )
            .addCustomAction(
                CUSTOM_ACTION_SEEK_FORWARD,
                "seek forward",
                R.drawable.ic_seek_forward,
            )
            .setState(state, position, speed)
            .build()
    }

    // Builds a flat parameter map for the current playlist entry and sends it as an audio UI
    // event. Progress is the given value, or else position over duration as a whole percent: 45 s
    // of 180 s gives 25. With no player, duration is sent as 0 and progress is left out unless
    // given.
    fun track(
        action: String,
        seekFrom: Long? = null,
        seekTo: Long? = null,
        progress: Int? = null,
    ) {
        val index: Int = player?.currentMediaItemIndex ?: 0
        // These casts rely on addToPlaylist having written both keys for every entry.
        val audioSubtype: String = playList[index]["audioSubtype"] as String
        val uuid: String = playList[index]["contentId"] as String
        val duration: Long? = player?.duration?.div(1000)

        // 'app' is 'article' only for the 'amy' subtype, and 'audio' for every other subtype.
        val parameters: MutableMap<String, String> = mutableMapOf(
            "app" to if (audioSubtype == "amy") "article" else "audio",
            "audioSubtype" to audioSubtype,
            "duration" to (duration ?: 0).toString(),
            "contentId" to uuid,
            "content.uuid" to uuid,
            "playerType" to "android-audio-player",
        )

        if (seekFrom != null) parameters["seekFrom"] = seekFrom.toString()
        if (seekTo != null) parameters["seekTo"] = seekTo.toString()
        if (progress != null) {
            parameters["progress"] = progress.toString()
        } else {
            val currentPosition = player?.currentPosition?.div(1000)?.toFloat()
            val max = duration?.toFloat()
            if (currentPosition != null && max != null) {
                parameters["progress"] = "${((currentPosition / max) * 100).toInt()}"
            }
        }

        val nestedParams = parameters.flattenToNestedMap()

        Spoor.track(
            UIEvent(
                category = "audio",
                action = action,
                properties = nestedParams,
                rootId = rootId,
            ),
        )
    }

    // Runs on the main dispatcher for as long as the job lives. About every second it sends the
    // position to the web while playing in the foreground, and asks the strategy whether a
    // milestone was reached. It also tracks 'ended' once when within a second of the end.
    // Resetting the strategy first is what lets the !! below hold.
    private fun scheduleAudioProgress() {
        resetProgressStrategy()
        audioProgressJob = appScope.launch(mainDispatcher) {
            while (true) {
                val currentTime = player?.currentPosition?.div(1000)
                val maxTime = player?.duration?.div(1000)

                if (player?.isPlaying == true && appLifecycleTracker.inForeground()) {
                    fireAudioProgress()
                }

                // maxTime > 0 skips the period before the duration is known, when the player
                // reports an unknown negative duration.
                if (currentTime != null && maxTime != null && maxTime > 0) {
                    val playerState = progressStrategy!!.shouldTrack(currentTime, maxTime)
                    if (playerState.shouldTrack()) {
                        track(
                            action = TRACKING_ACTION_PROGRESS,
                            progress = playerState.progress(),
                        )
                    }

                    // For a 300 s item at 299 s, 300 − 299 = 1 ≤ 1, so 'ended' is tracked at 100.
                    // The flag then blocks repeats until the next item loads or playback ends.
                    val isAudioFinished = ((maxTime - currentTime) <= 1) &&
                        (!currentItemAudioEndedEmitted)
                    if (isAudioFinished) {
                        track(
                            action = TRACKING_ACTION_ENDED,
                            progress = 100,
                        )

                        currentItemAudioEndedEmitted = true
                    }
                }

                // delay is also where a cancel from stopAudioProgress takes effect.
                delay(1000)
            }
        }
    }

    private fun stopAudioProgress() {
        audioProgressJob?.cancel()
        audioProgressJob = null
    }

    // Sends the position in whole seconds, or 0 with no player.
    private fun fireAudioProgress() {
        val positionSeconds = player?.currentPosition?.div(1000) ?: 0
        MediaPlayerAudioProgressOutboundHandler(
            wrapperBridge,
            makeArg("secondsPlayed", positionSeconds),
        ).fire()
    }

    private fun fireNewQueueIndex() {
        MediaPlayerNewQueueIndexOutboundHandler(
            wrapperBridge,
            makeArg("index", player?.currentMediaItemIndex?.toLong() ?: 0),
        ).fire()
    }

    // Sends the duration in whole seconds, or 0 with no player.
    private fun fireAudioLoaded() {
        MediaPlayerAudioLoadedOutboundHandler(
            wrapperBridge,
            makeArg("duration", player?.duration?.div(1000) ?: 0),
        ).fire()
    }

    private fun fireAudioFinished() {
        MediaPlayerAudioFinishedOutboundHandler(
            wrapperBridge,
            JSONArray(),
        ).fire()
    }

    private fun fireAudioError() {
        MediaPlayerAudioErrorOutboundHandler(
            wrapperBridge,
            JSONArray(),
        ).fire()
    }

    // Wraps one pair in a one-element array, so makeArg("index", 2) gives [{"index":2}]. The catch
    // turns any JSONException into an AssertionError.
    private fun makeArg(key: String, value: Long): JSONArray {
        try {
            return JSONArray().put(JSONObject().put(key, value))
        } catch (e: JSONException) {
            throw AssertionError("This should/can never happen")
        }
    }

    // Replaces the playlist metadata with one entry per element, and inserts every element except
    // startIndex into the player at its own index. The startIndex item is expected to be the one
    // already in the player: with 4 items, startIndex 2 and the player holding [C], inserting 0, 1
    // and 3 gives [A, B, C, D], which matches playList. A JSONException from a missing element,
    // imageData or url leaves in place whatever was added before it.
    @Throws(JSONException::class)
    fun addAudioData(audioData: JSONArray, startIndex: Int) {
        clearPlaylist()
        for (playlistIndex in 0 until audioData.length()) {
            val audio: JSONObject = audioData.getJSONObject(playlistIndex)

            if (playlistIndex != startIndex) {
                val url: String = audio.getString("url")
                val mediaItem: MediaItem = MediaItem.fromUri(url)
                player?.addMediaItem(
                    playlistIndex,
                    mediaItem,
                )
            }

            // Missing optional fields become empty strings through optString.
            val title: String = audio.optString("title")
            val imageData: JSONObject = audio.getJSONObject("imageData")
            val artwork: String = imageData.optString("url")
            val seriesName: String = audio.optString("seriesName")
            val audioSubtype: String = audio.optString("audioSubtype")
            val contentId: String = audio.optString("contentId")

            addToPlaylist(
                title = title,
                artwork = artwork,
                seriesName = seriesName,
                audioSubtype = audioSubtype,
                contentId = contentId,
            )
        }
    }

    private fun clearPlaylist() {
        playList.clear()
        title = null
        artwork = null
        seriesName = null
    }

    // Artwork is stored after conversion, so ftcms: references are already rewritten when
    // setMetadata reads them.
    private fun addToPlaylist(
        title: String,
        artwork: String,
        seriesName: String,
        audioSubtype: String,
        contentId: String,
    ) {
        val metadata: LinkedHashMap<String, String> = LinkedHashMap()
        metadata["title"] = title
        metadata["artwork"] = convertArtworkToUrl(artwork)
        metadata["seriesName"] = seriesName
        metadata["audioSubtype"] = audioSubtype
        metadata["contentId"] = contentId
        playList.add(metadata)
    }

    private fun notificationImageHeight(): Int =
        context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height)

    // The system width is doubled on Android 13 (TIRAMISU) and above, and used unchanged below
    // that.
    private fun notificationImageWidth(): Int {
        val width: Int =
            context.resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            width
        } else {
            width * 2
        }
    }

    // Values starting with ftcms: are rewritten to an image-service URL sized to the
    // notification's large icon at dpr 2; every other value is returned unchanged.
    private fun convertArtworkToUrl(url: String): String =
        when {
            (url.startsWith("ftcms:")) -> {
                val width = this@AudioPlayerHelper.notificationImageWidth()
                val height = this@AudioPlayerHelper.notificationImageHeight()
                "https://media.example/__origami/service/image/v2/images/raw/$url?source=app&width=$width&height=$height&dpr=2"
            }

            else -> url
        }

    // Does nothing at all, not even a state update, when focus is refused.
    fun play(emitToWeb: Boolean) {
        if (requestAudioFocus()) {
            player?.play()
            setPlaybackState()
            emitPlayingStateToWeb(emitToWeb, true)
        }
    }

    // Unlike play, pause needs no focus and always updates the session.
    fun pause(emitToWeb: Boolean) {
        player?.pause()
        setPlaybackState()
        emitPlayingStateToWeb(emitToWeb, false)
    }

    // Fires only if the caller asked, the bridge exists and the state differs from the last one
    // sent, so repeated play(true) calls send one 'playing'.
    private fun emitPlayingStateToWeb(emitToWeb: Boolean, isPlaying: Boolean) {
        val stateHasChanged = lastEmittedPlayingState != isPlaying
        when {
            emitToWeb && this::wrapperBridge.isInitialized && stateHasChanged -> {
                lastEmittedPlayingState = isPlaying

                if (isPlaying) {
                    MediaPlayerAudioPlaying(wrapperBridge).fire()
                } else {
                    MediaPlayerAudioPaused(wrapperBridge).fire()
                }
            }
        }
    }

    // Each seek republishes the session state so the system controls show the new position.
    fun seekBack() {
        player?.seekBack()
        setPlaybackState()
    }

    fun seekForward() {
        player?.seekForward()
        setPlaybackState()
    }

    fun seekToPreviousMediaItem() {
        player?.seekToPreviousMediaItem()
        setPlaybackState()
    }

    fun seekToNextMediaItem() {
        player?.seekToNextMediaItem()
        setPlaybackState()
    }

    // Takes whole seconds, while the player works in milliseconds.
    fun seekTo(seconds: Long) {
        player?.seekTo(seconds * 1000)
        setPlaybackState()
    }

    // The session state republished here carries the new speed.
    fun setPlaybackRate(speed: Float) {
        player?.playbackParameters = PlaybackParameters(speed)
        setPlaybackState()
    }

    // Cancels the loop first, then releases player and session, empties the playlist, forgets the
    // last web state and finally gives up focus.
    fun close() {
        stopAudioProgress()
        player?.release()
        player = null
        sessionCompat?.release()
        sessionCompat = null
        clearPlaylist()
        lastEmittedPlayingState = null
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocus(this)
    }

    // A loss records whether playback was wanted (playWhenReady while buffering or ready) and then
    // pauses. A later gain resumes only if that was recorded, and then clears it. Other changes,
    // such as a duck request, are ignored.
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
            -> {
                if (resumeOnFocusGain) {
                    play(true)
                }
                resumeOnFocusGain = false
            }

            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS,
            -> {
                resumeOnFocusGain = player?.playWhenReady == true &&
                    (
                        player?.playbackState == Player.STATE_BUFFERING ||
                            player?.playbackState == Player.STATE_READY
                        )

                pause(true)
            }
        }
    }

    // Has the same effect as assigning audioNotificationRefreshListener directly.
    fun setRefreshListener(audioNotificationRefreshListener: AudioNotificationRefreshListener) {
        this.audioNotificationRefreshListener = audioNotificationRefreshListener
    }
}
