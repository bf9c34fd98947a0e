/*
 * A contract for a map of storage labels to sizes in megabytes.
 */
package com.ft.app.data.diagnostics

import okio.IOException

fun interface StorageDiagnostics {
    @Throws(IOException::class)
    fun snapshot(): Map<String, Double>
}
