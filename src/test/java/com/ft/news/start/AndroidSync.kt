package com.ft.news.start

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ComponentName
import android.content.Context
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.ServiceConnection
import android.content.SyncResult
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Process
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import com.ft.news.domain.authentication.AuthenticationManagerImpl
import com.ft.news.domain.sync.Scheduler
import com.google.common.util.concurrent.Futures
import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.Dispatchers
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * The parts of Android that Robolectric leaves out: its sync manager, which hands each sync the
 * app requested (ContentResolver.requestSync, which Robolectric only records) to the sync adapter
 * of the manifest's sync service through the binder that service hands out; and WorkManager's run
 * of the app's periodic work once its time comes.
 */
object AndroidSync {
    const val AUTHORITY = "com.ft.news.content.FtContentProvider"
    private val handled = HashMap<Account, Int>()

    /**
     * Waits (up to 10 s) for the syncs the app requests, runs each as the system does, and returns
     * their extras and results.
     */
    fun runRequestedSyncs(): List<Pair<Bundle, SyncResult>> {
        var requests = emptyList<Pair<Account, Bundle>>()
        idle { requests = requested(); requests.isNotEmpty() }
        return requests.map { (account, extras) -> extras to sync(account, extras) }
    }

    /** The syncs requested since the last call, each with the extras it was requested with. */
    fun requested(): List<Pair<Account, Bundle>> =
        AccountManager.get(RuntimeEnvironment.getApplication()).getAccountsByType(AuthenticationManagerImpl.ACCOUNT_TYPE)
            .mapNotNull { account ->
                val status = ShadowContentResolver.getStatus(account, AUTHORITY) ?: return@mapNotNull null
                if (status.syncRequests == (handled[account] ?: 0)) return@mapNotNull null
                handled[account] = status.syncRequests
                account to status.syncExtras
            }

    /** One sync: the system binds the sync service and starts the sync through its binder. */
    fun sync(account: Account, extras: Bundle): SyncResult {
        val app = RuntimeEnvironment.getApplication()
        // Services are created from the manifest and bound as Android binds them (the sync adapter's
        // own binding of EmptyService included).
        System.setProperty("robolectric.bindRealServices", "true")
        val binder = CompletableFuture<IBinder>()
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) { binder.complete(service) }
            override fun onServiceDisconnected(name: ComponentName) {}
        }
        app.bindService(Intent("android.content.SyncAdapter").setPackage(app.packageName), connection, Context.BIND_AUTO_CREATE)
        check(idle { binder.isDone }) { "no service hosts the sync adapter" }
        val result = CompletableFuture<SyncResult>()
        ShadowBinder.setCallingUid(Process.SYSTEM_UID)
        ISyncAdapter.Stub.asInterface(binder.get()).startSync(object : ISyncContext.Stub() {
            override fun sendHeartbeat() {}
            override fun onFinished(syncResult: SyncResult) { result.complete(syncResult) }
        }, AUTHORITY, account, extras)
        ShadowBinder.setCallingUid(Process.myUid())
        check(idle(120_000) { result.isDone }) { "the sync did not finish" }
        app.unbindService(connection)
        idle()
        System.clearProperty("robolectric.bindRealServices")
        return result.get()
    }

    /**
     * Runs the app's periodic work (Scheduler) once, as WorkManager runs it when its time comes: its
     * worker, built by the configured factory.
     */
    fun runPeriodicWork(): ListenableWorker.Result {
        val app = RuntimeEnvironment.getApplication()
        val workManager = WorkManagerImpl.getInstance(app)
        val info = workManager.getWorkInfosForUniqueWork(Scheduler::class.java.name).get().single()
        val spec = CompletableFuture.supplyAsync { workManager.workDatabase.workSpecDao().getWorkSpec(info.id.toString())!! }.get()
        // Its time comes at most one interval after it was enqueued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(spec.intervalDuration))
        val configuration = workManager.configuration
        val parameters = WorkerParameters(
            info.id, Data.EMPTY, info.tags, WorkerParameters.RuntimeExtras(), 0, info.generation,
            configuration.executor, Dispatchers.Default, workManager.workTaskExecutor, configuration.workerFactory,
            { _, _, _ -> Futures.immediateFuture(null) }, { _, _, _ -> Futures.immediateFuture(null) }
        )
        val worker = configuration.workerFactory.createWorkerWithDefaultFallback(app, spec.workerClassName, parameters)!!
        val result = worker.startWork()
        idle { result.isDone }
        return result.get()
    }

    /** The device joins a Wi-Fi network. */
    fun joinWifi() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))

    /** Runs the main looper, while other threads work, until [done] or [timeoutMs]. */
    fun idle(timeoutMs: Long = 10_000, done: () -> Boolean = { true }): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        return false
    }
}
