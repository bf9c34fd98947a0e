/*
 * OkHttp interceptor that records each request as a NetworkEntry while DebugInspectorStore is
 * enabled, and passes requests straight through when it is not. An entry holds the method, URL
 * parts, status, timing and a response preview. A failed call is recorded with status -1 and the
 * exception message, then rethrown so callers see the same error.
 */
package com.ft.news.data.networking

import com.ft.news.shared.debuginspector.DebugInspectorStore
import com.ft.news.shared.debuginspector.NetworkEntry
import okhttp3.Interceptor
import okhttp3.Response

class DebugInspectorNetworkInterceptor : Interceptor {

    companion object {
        /**
         * peekBody copies at most this many bytes and leaves the real body unread for the caller.
         * The text is then cut to the preview character limit.
         */
        private const val MAX_BODY_PEEK_BYTES = 32_768L // 32 KB
        private const val MAX_BODY_PREVIEW_CHARS = 4_096
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!DebugInspectorStore.isEnabled) return chain.proceed(request)

        val startTime = System.currentTimeMillis()
        val url = request.url

        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            val duration = System.currentTimeMillis() - startTime
            DebugInspectorStore.addNetworkEntry(
                NetworkEntry(
                    id = 0L,
                    method = request.method,
                    url = url.toString(),
                    host = url.host,
                    path = url.encodedPath + if (url.encodedQuery != null) "?${url.encodedQuery}" else "",
                    statusCode = -1,
                    responseBodyPreview = e.message,
                    responseSizeBytes = 0L,
                    durationMs = duration,
                )
            )
            throw e
        }

        val duration = System.currentTimeMillis() - startTime

        val bodyPreview = try {
            response.peekBody(MAX_BODY_PEEK_BYTES).string().take(MAX_BODY_PREVIEW_CHARS)
        } catch (e: Exception) {
            null
        }

        // Size comes from the Content-Length header if present. Otherwise it is the UTF-8 byte
        // length of the preview, which the peek and preview limits cap, and 0 when there is no
        // preview.
        val contentLength = response.header("Content-Length")?.toLongOrNull()
            ?: bodyPreview?.toByteArray()?.size?.toLong()
            ?: 0L

        DebugInspectorStore.addNetworkEntry(
            NetworkEntry(
                id = 0L,
                method = request.method,
                url = url.toString(),
                host = url.host,
                path = url.encodedPath + if (url.encodedQuery != null) "?${url.encodedQuery}" else "",
                statusCode = response.code,
                responseBodyPreview = bodyPreview,
                responseSizeBytes = contentLength,
                durationMs = duration,
            )
        )
        return response
    }
}
