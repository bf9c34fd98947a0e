package com.ft.news.domain.sync

import com.ft.news.shared.misc.CancelledException
import com.ft.news.shared.misc.MutableBoolean

/**
 * Small utils for the images sync class
 */
private const val LOG_TAG = "ImagesSyncer"

/**
 * Call between steps so that a set flag stops work with CancelledException.
 */
@Throws(CancelledException::class)
fun ensureNotCancelled(cancelled: MutableBoolean) {
    if (cancelled.value) {
        throw CancelledException("Sync cancelled")
    }
}
