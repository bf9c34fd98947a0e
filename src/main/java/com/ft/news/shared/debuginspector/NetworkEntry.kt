/*
 * Immutable record of one HTTP exchange: the request, response status, body preview, size and
 * timing.
 */
package com.ft.news.shared.debuginspector

data class NetworkEntry(
    val id: Long,
    val method: String,
    val url: String,
    val host: String,
    val path: String,
    val statusCode: Int,
    val responseBodyPreview: String?,
    val responseSizeBytes: Long,
    val durationMs: Long,
    val timestamp: Long = System.currentTimeMillis()
) {
    /**
     * Only 2xx codes count, so 204 gives true and 304 gives false.
     */
    val isSuccess: Boolean get() = statusCode in 200..299
}
