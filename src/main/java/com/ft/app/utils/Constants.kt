/*
 * Shared constants: the qualifier name for the debug flag and a concurrency limit.
 */
package com.ft.app.utils

internal object Constants {
    internal object Build {
        internal const val IS_DEBUG = "isDebug"
    }

    internal const val MAX_CONCURRENT_REQUESTS = 64
}
