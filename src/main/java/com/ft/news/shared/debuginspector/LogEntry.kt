/*
 * One captured log line; timestamp defaults to the moment of creation.
 */
package com.ft.news.shared.debuginspector

data class LogEntry(
    val id: Long,
    val tag: String,
    val level: LogLevel,
    val message: String,
    val throwable: String? = null,
    val timestamp: Long = System.currentTimeMillis()
)
