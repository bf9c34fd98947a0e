/*
 * Background work job that injects its cache, fetches any images not yet cached, and then redraws
 * every instance of the widget. It reports success once both calls return, with no failure or
 * retry result.
 */
package com.ft.news.presentation.widget

import android.content.Context
import androidx.glance.appwidget.updateAll
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.ft.news.app.App
import com.ft.news.presentation.widget.domain.repository.WidgetImageCache
import javax.inject.Inject

class WidgetImageCacheWorker(
    context: Context,
    parameters: WorkerParameters,
) : CoroutineWorker(context, parameters) {

    @Inject
    lateinit var imageCache: WidgetImageCache

    override suspend fun doWork(): Result {
        (applicationContext as App).appComponent.inject(this)
        imageCache.cacheMissingImages()

        // Refresh all widget instances so newly cached images are shown.
        WidgetAppWidget().updateAll(applicationContext)

        return Result.success()
    }
}
