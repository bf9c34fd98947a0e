/*
 * Shared helpers for Scheduler. tag names both the unique work and the log lines after the
 * Scheduler class. listen turns a ListenableFuture's success or failure into one two-argument
 * callback.
 */
package com.ft.news.domain.sync

import com.google.common.util.concurrent.FutureCallback
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors

internal val tag: String
    get() {
        return Scheduler::class.java.name
    }

internal fun <V> listen(future: ListenableFuture<V>, block: (V?, Throwable?) -> Unit) {
    Futures.addCallback(future,
            object : FutureCallback<V> {
                override fun onSuccess(result: V) {
                    block(result, null)
                }

                override fun onFailure(t: Throwable) {
                    block(null, t)
                }
            },
            MoreExecutors.directExecutor())
}
