// Stand-in for the Bloomreach Engagement SDK (see com.dorsalin.sdk.Dorsalin): its logger and thread helpers.
package com.dorsalin.sdk.util

import android.os.Looper
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object Logger {
    enum class Level { OFF, ERROR, WARN, INFO, DEBUG, VERBOSE }

    var level = Level.INFO

    fun d(parent: Any, message: String) {
        if (level >= Level.DEBUG) Log.d(parent.javaClass.simpleName, message)
    }

    fun w(parent: Any, message: String) {
        if (level >= Level.WARN) Log.w(parent.javaClass.simpleName, message)
    }

    fun e(parent: Any, message: String, throwable: Throwable? = null) {
        if (level >= Level.ERROR) Log.e(parent.javaClass.simpleName, message, throwable)
    }
}

val backgroundThreadDispatcher = CoroutineScope(Dispatchers.IO)

val mainThreadDispatcher = CoroutineScope(Dispatchers.Main)

fun isRunningOnUiThread() = Looper.myLooper() == Looper.getMainLooper()

fun <T> Result<T>.logOnException(): Result<T> {
    exceptionOrNull()?.let { Logger.e(this, "Bloomreach SDK caught an exception", it) }
    return this
}
