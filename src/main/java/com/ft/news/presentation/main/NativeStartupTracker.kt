/*
 * Records startup analytics events for the native splash screen: shown, dismissed and timed out,
 * plus WebView startup failures reported through WebViewStartupFailureListener. A private
 * immutable State, replaced by copy on each change, makes each event fire at most once. It also
 * gates the dismissal, timeout and failure events on the splash having been shown and not yet
 * dismissed. The state survives recreation through saveState and restoreState, and every event
 * carries the structure cache status and the time elapsed since the tracked start.
 */
package com.ft.news.presentation.main

import android.os.Bundle
import android.os.SystemClock
import com.ft.news.domain.structure.StructureManager
import com.ft.news.shared.dagger.ActivityScope
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent
import javax.inject.Inject
import kotlin.math.max

@ActivityScope
class NativeStartupTracker @Inject constructor(
    private val structureManager: StructureManager
) : WebViewStartupFailureListener {
    /**
     * Timing starts at construction; trackNativeSplashShown later rebases it to the moment the
     * splash first appears.
     */
    private var state: State =
        State(startedAtElapsedRealtimeMs = SystemClock.elapsedRealtime())

    val isAwaitingNativeSplashDismissal: Boolean
        get() = state.nativeSplashShown && !state.nativeSplashDismissed

    /**
     * Returns without change when the bundle lacks the start key, so a fresh launch keeps its
     * construction time. The restored start stays comparable because elapsedRealtime counts from
     * boot, not from process start.
     */
    fun restoreState(savedState: Bundle?) {
        if (savedState == null || !savedState.containsKey(KEY_STARTED_AT_ELAPSED_REALTIME_MS)) {
            return
        }

        state = State(
            startedAtElapsedRealtimeMs = savedState.getLong(KEY_STARTED_AT_ELAPSED_REALTIME_MS),
            nativeSplashShown = savedState.getBoolean(KEY_NATIVE_SPLASH_SHOWN),
            nativeSplashDismissed = savedState.getBoolean(KEY_NATIVE_SPLASH_DISMISSED),
            nativeSplashTimeout = savedState.getBoolean(KEY_NATIVE_SPLASH_TIMEOUT),
            webViewStartupFail = savedState.getBoolean(KEY_WEBVIEW_STARTUP_FAIL)
        )
    }

    fun saveState(outState: Bundle) {
        outState.putLong(KEY_STARTED_AT_ELAPSED_REALTIME_MS, state.startedAtElapsedRealtimeMs)
        outState.putBoolean(KEY_NATIVE_SPLASH_SHOWN, state.nativeSplashShown)
        outState.putBoolean(KEY_NATIVE_SPLASH_DISMISSED, state.nativeSplashDismissed)
        outState.putBoolean(KEY_NATIVE_SPLASH_TIMEOUT, state.nativeSplashTimeout)
        outState.putBoolean(KEY_WEBVIEW_STARTUP_FAIL, state.webViewStartupFail)
    }

    /**
     * Only the first call records anything; it also resets the start time, so later elapsed times
     * and the timeout count from the splash.
     */
    fun trackNativeSplashShown() {
        if (state.nativeSplashShown) {
            return
        }

        state = state.copy(
            startedAtElapsedRealtimeMs = SystemClock.elapsedRealtime(),
            nativeSplashShown = true
        )
        track(ACTION_NATIVE_SPLASH_SHOWN)
    }

    /**
     * Still tracked after a timeout or a WebView failure, because neither of them clears the
     * awaiting condition.
     */
    fun trackNativeSplashDismissed() {
        if (!isAwaitingNativeSplashDismissal) {
            return
        }

        state = state.copy(nativeSplashDismissed = true)
        track(ACTION_NATIVE_SPLASH_DISMISSED)
    }

    fun trackNativeSplashTimeout() {
        if (!isAwaitingNativeSplashDismissal || state.nativeSplashTimeout) {
            return
        }

        state = state.copy(nativeSplashTimeout = true)
        track(
            ACTION_NATIVE_SPLASH_TIMEOUT,
            mapOf(
                "timeoutMs" to NATIVE_SPLASH_TIMEOUT_MS
            )
        )
    }

    /**
     * Reported at most once, and only while the splash is up; failures before it shows or after it
     * is dismissed are dropped.
     */
    override fun onWebViewStartupFailed(failure: WebViewStartupFailure) {
        if (!isAwaitingNativeSplashDismissal || state.webViewStartupFail) {
            return
        }

        state = state.copy(webViewStartupFail = true)
        track(
            ACTION_WEBVIEW_STARTUP_FAIL,
            mapOf(
                "source" to failure.source,
                "webViewErrorCode" to failure.errorCode,
                "webViewErrorDescription" to failure.description,
                "url" to failure.failingUrl
            )
        )
    }

    /**
     * Null means no timeout should be scheduled, either because no splash is waiting or because
     * the timeout already fired. Example: a start at 10,000 with now at 25,000 gives 30,000 -
     * 15,000 = 15,000; with now at 45,000, the result -5,000 clamps to 0, meaning the timeout is
     * due.
     */
    fun remainingNativeSplashTimeoutMs(): Long? {
        if (!isAwaitingNativeSplashDismissal || state.nativeSplashTimeout) {
            return null
        }

        return max(NATIVE_SPLASH_TIMEOUT_MS - (SystemClock.elapsedRealtime() - state.startedAtElapsedRealtimeMs), 0L)
    }

    private fun track(
        action: String,
        additionalProperties: Map<String, Any?> = emptyMap()
    ) {
        Spoor.track(
            NonUIEvent(
                CATEGORY_STARTUP,
                action,
                startupProperties(additionalProperties)
            )
        )
    }

    /**
     * Reads structure availability once so that both cache keys agree.
     */
    private fun startupProperties(additionalProperties: Map<String, Any?>): Map<String, Any> {
        val isStructureAvailableOnDisc = structureManager.isStructureAvailableOnDisc()
        val props = mutableMapOf<String, Any>(
            "cacheState" to if (isStructureAvailableOnDisc) {
                "structure-available-on-disc"
            } else {
                "structure-not-available-on-disc"
            },
            "structureAvailableOnDisc" to isStructureAvailableOnDisc,
            "elapsedTimeMs" to elapsedTimeMs()
        )
        // Added last, so event-specific properties override the shared keys. Null values are left
        // out: event properties hold none.
        additionalProperties.forEach { (key, value) -> if (value != null) props[key] = value }
        return props
    }

    private fun elapsedTimeMs(): Long {
        return SystemClock.elapsedRealtime() - state.startedAtElapsedRealtimeMs
    }

    /**
     * Every field except the start defaults to false, so a fresh instance means nothing has been
     * tracked yet.
     */
    private data class State(
        val startedAtElapsedRealtimeMs: Long,
        val nativeSplashShown: Boolean = false,
        val nativeSplashDismissed: Boolean = false,
        val nativeSplashTimeout: Boolean = false,
        val webViewStartupFail: Boolean = false
    )

    /**
     * Save keys carry the class-name prefix so they do not collide with other entries in the same
     * Bundle.
     */
    companion object {
        private const val KEY_PREFIX = "com.ft.news.presentation.main.NativeStartupTracker"
        private const val KEY_STARTED_AT_ELAPSED_REALTIME_MS =
            "$KEY_PREFIX.startedAtElapsedRealtimeMs"
        private const val KEY_NATIVE_SPLASH_SHOWN = "$KEY_PREFIX.nativeSplashShown"
        private const val KEY_NATIVE_SPLASH_DISMISSED = "$KEY_PREFIX.nativeSplashDismissed"
        private const val KEY_NATIVE_SPLASH_TIMEOUT = "$KEY_PREFIX.nativeSplashTimeout"
        private const val KEY_WEBVIEW_STARTUP_FAIL = "$KEY_PREFIX.webViewStartupFail"

        const val CATEGORY_STARTUP = "startup"
        const val ACTION_NATIVE_SPLASH_SHOWN = "android-native-splash-shown"
        const val ACTION_NATIVE_SPLASH_DISMISSED = "android-native-splash-dismissed"
        const val ACTION_NATIVE_SPLASH_TIMEOUT = "android-native-splash-timeout"
        const val ACTION_WEBVIEW_STARTUP_FAIL = "android-webview-startup-fail"
        /**
         * Also sent as the timeoutMs property of the timeout event.
         */
        const val NATIVE_SPLASH_TIMEOUT_MS = 30_000L
    }
}
