/*
 * Schedules one background run of WidgetImageCacheWorker through WorkManager, held until a network
 * connection is available. Each enqueue call builds a fresh one-time request under a single fixed
 * unique work name.
 */
package com.ft.news.presentation.widget.integration

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.ft.news.presentation.widget.WidgetImageCacheWorker
import javax.inject.Inject

class WidgetImageCacheScheduler @Inject constructor(
    context: Context
) {

    private val workManager = WorkManager.getInstance(context)

    fun enqueue() {
        val request = OneTimeWorkRequest.Builder(WidgetImageCacheWorker::class.java)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()

        // REPLACE cancels any unfinished work with the same name, so repeated calls leave at most
        // one run pending.
        workManager.enqueueUniqueWork(
            WORK_NAME,
            ExistingWorkPolicy.REPLACE,
            request
        )
    }

    private companion object {
        const val WORK_NAME = "widget-image-cache"
    }
}
