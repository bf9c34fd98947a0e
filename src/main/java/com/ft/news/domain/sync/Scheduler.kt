/*
 * Schedules a recurring background download with WorkManager. schedule builds a periodic request
 * for AutomaticDownloadWorker that needs a network connection, enqueues it as unique work under
 * the shared tag, and logs the result through listen. context must be injected before manager is
 * first read, because the lazy WorkManager lookup uses it.
 */
package com.ft.news.domain.sync

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.utils.Log
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@AppScope
class Scheduler @Inject constructor() {
    @Inject
    lateinit var context: Context

    val manager: WorkManager by lazy {
        WorkManager.getInstance(context)
    }

    fun schedule() {
        Log.v(tag) { "scheduling automatic download" }

        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

        // Requests a run roughly every 30 minutes, within the last 10 minutes of each period.
        val request = PeriodicWorkRequest.Builder(
                AutomaticDownloadWorker::class.java,
                30, TimeUnit.MINUTES, // repeat interval
                10, TimeUnit.MINUTES // flex interval
        )
                .addTag(tag)
                .setConstraints(constraints)
                .keepResultsForAtLeast(0, TimeUnit.MILLISECONDS)
                .build()

        Log.v(tag) { "enqueuing work request" }
        // KEEP leaves an existing request with this name in place, so calling schedule again does
        // not reset the timer.
        val result = manager.enqueueUniquePeriodicWork(
                tag,
                ExistingPeriodicWorkPolicy.KEEP,
                request
        ).result

        listen(result) { _, err ->
            if (err != null) Log.w(tag, { "enqueuing failed" }, err)
            else Log.v(tag) { "enqueuing successful" }
        }
    }
}
