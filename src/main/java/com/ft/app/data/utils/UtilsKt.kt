package com.ft.app.data.utils

import io.ktor.http.Url
import io.ktor.http.URLBuilder
import io.ktor.http.URLProtocol
import io.ktor.http.decodeURLQueryComponent
import io.ktor.http.encodeURLParameter
import io.ktor.http.encodeURLPathPart
import io.ktor.http.encodedPath
import java.util.Locale

// Lowercases scheme and host, drops the default port, re-encodes the path parts
// and sorts the decoded query parameters by key and value.
fun String.normalized(): String {
    val url = Url(this)

    // Decoding then re-encoding each segment gives one spelling for equal paths, e.g. "/%41" and
    // "/A" both become "/A".
    val encodedParts = url.encodedPath.split("/").joinToString("/") { urlPathPart ->
        urlPathPart.decodeURLQueryComponent().encodeURLPathPart()
    }

    // Keys are lowercased but values keep their case; repeated keys stay as separate pairs, e.g.
    // "?b=2&A=1" becomes "?a=1&b=2".
    val encodedParameters = url.parameters.entries().flatMap { (key, values) ->
        values.map { key to it }
    }.map { (key, value) ->
        key.decodeURLQueryComponent().lowercase() to value.decodeURLQueryComponent()
    }.sortedWith(compareBy({ (key, _) -> key }, { (_, value) -> value }))

    val normalizedUrl = URLBuilder().apply {
        protocol = URLProtocol.createOrDefault(url.protocol.name.lowercase())
        host = url.host.lowercase()
        // E.g. https on port 443 omits the port.
        if (url.port != url.protocol.defaultPort) {
            port = url.port
        }
        encodedPath = encodedParts
        parameters.clear()
        encodedParameters.forEach { (key, value) ->
            // Query parameter keys and values are encoded.
            parameters.append(key.encodeURLParameter(), value.encodeURLParameter())
        }
    }

    return normalizedUrl.buildString()
}
