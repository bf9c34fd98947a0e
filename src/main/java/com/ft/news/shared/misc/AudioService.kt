/*
 * Bound service whose binder gives clients the running service instance.
 */
package com.ft.news.shared.misc

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

class AudioService: Service() {
    private val mBinder = EmptyBinder()

    override fun onBind(intent: Intent): IBinder? {
        return mBinder
    }

    /**
     * Clients in the same process cast the returned binder and read service to reach this instance
     * directly.
     */
    inner class EmptyBinder : Binder() {
        val service: AudioService
            get() = this@AudioService
    }
}
