package com.ft.news.domain.sync

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Hosts [SyncAdapter]: Android binds this service (action android.content.SyncAdapter, declared
 * with res/xml/syncadapter.xml) to run the syncs that ContentResolver.requestSync asks for.
 */
class SyncService : Service() {

    override fun onCreate() {
        super.onCreate()
        synchronized(LOCK) {
            // One adapter for the process, so that a sync still running is not started twice.
            if (syncAdapter == null) {
                syncAdapter = SyncAdapter(applicationContext, true, application)
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? = syncAdapter?.syncAdapterBinder

    companion object {
        private val LOCK = Any()
        private var syncAdapter: SyncAdapter? = null
    }
}
