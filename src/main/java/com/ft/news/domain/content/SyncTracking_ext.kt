/*
 * Reports one content sync as a single "timings" tracking event, with the end time read at call
 * time and network and storage failures summed as failed fetches.
 */
package com.ft.news.domain.content

import com.ft.app.content.ContentSyncResult
import com.ft.news.domain.tracking.Tracker
import com.ft.news.domain.tracking.TrackingEvent

fun Tracker.trackSyncStats(action: String, syncType: String, syncStartTime: Long, stats: ContentSyncResult.Stats) {
    // Every value is sent as a string, and the start time comes from the caller.
    val parameters = mapOf(
        "trigger" to syncType,
        "start" to syncStartTime.toString(),
        "end" to System.currentTimeMillis().toString(),
        "items_in_edition" to stats.numEntries.toString(),
        "items_to_fetch" to stats.numInserts.toString(),
        "fetches_failed" to (stats.numNetworkExceptions + stats.numStorageExceptions).toString(),
        "total_transferred" to stats.totalFetchSize.toString()
    )
    this.track(
        TrackingEvent.builder()
            .category("timings")
            .action(action)
            .parameters(parameters)
            .build()
    )
}
