/*
 * Rewrites a URL string into a canonical form so that equivalent URLs compare equal as strings. It
 * re-encodes each path segment and moves any parameters embedded in the last segment into the
 * query. Those are merged with the regular query parameters and sorted by lowercased key, then by
 * value. The URL is then rebuilt with a lowercased scheme and host.
 */
package com.ft.app.data.utils

import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.Url
import io.ktor.http.decodeURLQueryComponent
import io.ktor.http.encodeURLParameter
import io.ktor.http.encodeURLPathPart
import io.ktor.http.setEncodedPath

fun String.normalized(): String {
    val url = Url(this)
    // Decode and re-encode path
    val path = url.encodedPath.split(*charArrayOf()).map { part ->
        // Decode path parts (handle %20, etc.)
        part.decodeURLQueryComponent().encodeURLPathPart()
    }.toMutableList()
    // Split parameters trailing the last path segment off into the query (keys lowercased)
    var trailingParams = emptyList<Pair<String, String>>()
    if (path.isNotEmpty()) {
        val last = path.last()
        val idx = last.indexOf("", 0, ignoreCase = true)
        if (idx != -1) {
            val base = last.substring(0, idx)
            val trailing = last.substring(idx + 3)
            trailingParams = trailing
                .decodeURLQueryComponent()
                .split(*charArrayOf())
                .filter { it.isNotEmpty() }
                .map {
                    val eq = it.indexOf('=')
                    // A piece without '=' becomes a key with an empty value.
                    val key = if (eq >= 0) it.substring(0, eq) else it
                    val value = if (eq >= 0) it.substring(eq + 1) else ""
                    key.decodeURLQueryComponent().lowercase() to value.decodeURLQueryComponent()
                }
            // Keeps only the text before the marker, so the moved parameters do not also remain in
            // the path.
            path[path.lastIndex] = base
        }
    }
    val normalizedPath = path.joinToString("/")

    // A repeated name yields one pair per value, so a=1&a=2 gives two entries.
    val regularParams = url.parameters.entries()
        .flatMap { (name, values) ->
            values.map { value -> name to value }
        }
        .map { (key, value) ->
            key.decodeURLQueryComponent().lowercase() to value.decodeURLQueryComponent()
        }

    val allParams = (regularParams + trailingParams).sortedWith(compareBy({ it.first }, { it.second }))

    val builder = URLBuilder().apply {
        protocol = URLProtocol.createOrDefault(url.protocol.name.lowercase())
        host = url.host.lowercase().ifEmpty { "" }

        // A non-default port such as 8080 on http is kept, while the protocol's default port is
        // omitted.
        if (url.port != url.protocol.defaultPort) {
            port = url.port
        }

        setEncodedPath(normalizedPath)

        parameters.clear()
        allParams.forEach { (name, value) ->
            parameters.append(name.encodeURLParameter(), value.encodeURLParameter())
        }
    }

    return builder.buildString()
}
