/*
 * Holds the counters from one asset sync run and derives error flags from its two exception
 * counts.
 */
package com.ft.app.content

data class ContentSyncResult(
    val stats: Stats
) {

    // soft errors = network failures
    fun hasSoftErrors(): Boolean = stats.numNetworkExceptions > 0

    // hard errors = storage failures
    fun hasHardErrors(): Boolean = stats.numStorageExceptions > 0

    /**
     * True if either exception count is above zero; for example, zero network failures and one
     * storage failure gives true.
     */
    fun hasErrors(): Boolean = hasSoftErrors() || hasHardErrors()

    data class Stats(
        val numEntries: Int,
        val numInserts: Int,
        val numDeletes: Int,
        val totalFetchSize: Int,
        val numNetworkExceptions: Int,
        val numStorageExceptions: Int
    )
}
