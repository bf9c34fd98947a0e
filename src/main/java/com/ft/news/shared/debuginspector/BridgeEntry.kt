/*
 * One recorded bridge message; sizeBytes defaults to the payload's UTF-8 byte count.
 */
package com.ft.news.shared.debuginspector

data class BridgeEntry(
    val id: Long,
    val key: String,
    val direction: BridgeDirection,
    val payload: String,
    val version: Int,
    val sizeBytes: Int = payload.toByteArray(Charsets.UTF_8).size,
    val timestamp: Long = System.currentTimeMillis()
)
