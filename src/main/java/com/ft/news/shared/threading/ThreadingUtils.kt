/*
 * Guards that throw when called on the wrong thread, by comparing the current thread with the main
 * looper's thread.
 */
package com.ft.news.shared.threading

import android.os.Looper
import kotlin.jvm.JvmStatic

object ThreadingUtils {
    /**
     * Identity check that is true only on the thread that owns the main Looper.
     */
    private val isOnMainThread: Boolean
        get() = Thread.currentThread() === Looper.getMainLooper().thread

    @JvmStatic
    fun ensureNotOnUiThreadOrThrow() {
        if (isOnMainThread) throw CalledFromWrongThreadException("You must run this outside the UI thread.")
    }

    @JvmStatic
    fun ensureOnUiThreadOrThrow() {
        if (!isOnMainThread) throw CalledFromWrongThreadException("You must run this inside the UI thread.")
    }
}
