/*
 * Lazily creates one process-wide tracker on the application context, using a fair lock so
 * concurrent first calls build only one. In test mode it returns a new no-op tracker on every
 * call.
 */
package com.ft.news.domain.tracking

import android.content.Context
import com.google.common.base.Optional
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.JvmStatic

object TrackerFactory {

    private val mLock: Lock = ReentrantLock(true)

    private var sInstance: Optional<Tracker> = Optional.absent()

    var isTestMode = false

    @JvmStatic
    operator fun get(context: Context): Tracker =
        if (isTestMode) NoOpTracker() else mLock.withLock {
            if (!sInstance.isPresent) {
                sInstance = Optional.of<Tracker>(TrackerImpl(context.applicationContext))
            }
            sInstance.get()
        }
}
