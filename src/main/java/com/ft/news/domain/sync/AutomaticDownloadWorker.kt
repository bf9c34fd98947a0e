/*
 * Runs the background automatic download as a WorkManager Worker. doWork first injects the
 * lateinit fields from the app component, so they are usable only after that call. While the app
 * is in the foreground, it asks WorkManager to retry later. Otherwise it runs the content update
 * synchronously on the worker thread with SyncType.BG and reports success.
 */
package com.ft.news.domain.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ft.news.app.App
import com.ft.news.app.AppLifecycleTracker
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.domain.structure.StructureManager
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.utils.Log
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class AutomaticDownloadWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    @Inject @AppScope lateinit var scope: CoroutineScope
    @Inject @MainDispatcher lateinit var mainDispatcher: CoroutineDispatcher
    @Inject lateinit var hostsManager: HostsManager
    @Inject lateinit var authenticationManager: AuthenticationManager
    @Inject lateinit var structureManager: StructureManager
    @Inject lateinit var context: Context
    @Inject lateinit var appLifecycleTracker: AppLifecycleTracker
    @Inject lateinit var scheduler: Scheduler

    override fun doWork(): Result {
        Log.v(tag) { "Running automatic download worker" }
        (applicationContext as App).appComponent.inject(this)
        // Returning retry leaves the work scheduled, so WorkManager runs it again later instead of
        // downloading while the user is in the app.
        if (appLifecycleTracker.inForeground()) {
            Log.w(tag) { "app is in the foreground, retrying later..." }
            return Result.retry()
        }

        Log.v(tag) { "calling ContentUpdateUtility.startUpdateAsync now..." }
        // Nothing from this call is checked, so success is reported once it returns.
        ContentUpdateUtility.startUpdateSync(applicationContext, hostsManager, authenticationManager, structureManager, SyncType.BG, false, scope, mainDispatcher)
        return Result.success()
    }
}
