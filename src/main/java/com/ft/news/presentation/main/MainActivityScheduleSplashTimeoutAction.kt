/*
 * Waits out the remaining splash timeout, then records a native splash timeout. Cancelling the
 * coroutine skips the tracking.
 */
package com.ft.news.presentation.main

import kotlinx.coroutines.delay

class MainActivityScheduleSplashTimeoutAction(
    private val remainingTimeoutMs: Long,
    private val activity: MainActivity
) {
    suspend fun run() {
        delay(remainingTimeoutMs)
        activity.nativeStartupTracker.trackNativeSplashTimeout()
    }
}
