package com.ft.news.presentation.main.deeplink

import android.util.Base64
import java.net.URI
import java.util.regex.Pattern
import java.util.zip.InflaterInputStream

class DeepLinkHelper(val uriString: String) {
    /**
     * A malformed string leaves uri, and both fields below, null without throwing.
     */
    private val uri = runCatching { URI.create(uriString) }.getOrNull()
    private val lastPathSegment = uri?.path?.split("/")?.lastOrNull()
    private val authority = uri?.authority

    // Authorities encoded in email links
    private val authorities = arrayOf("email.news-alerts.publisher.example", "email.newsletters.publisher.example")

    // Authorities encoded in older email links
    private val legacyAuthorities = arrayOf("click.news-alerts.publisher.example", "click.newsletters.publisher.example")

    /**
     * False whenever the string failed to parse, since authority is then null.
     */
    val isDeepLink: Boolean get() = (authority in authorities && !lastPathSegment.isNullOrBlank())

    val isLegacyDeepLink: Boolean get() = authority in legacyAuthorities

    /**
     * Extract original link from deep link uri.
     * Throws a RuntimeException if link extraction fails.
     */
    fun extractLink(): String =
        InflaterInputStream(Base64.decode(lastPathSegment, Base64.URL_SAFE).inputStream())
            .reader().buffered()
            .use { it.readText().extractLinkFromQueryString() }
            ?: throw RuntimeException("cannot resolve deep link")

    /**
     * Extract the UUID from the legacy deep link uri. Returns an empty string if none is found.
     * Eg. a uri ending in "/content-2e89d1a0-102e-0000-0000000000000000"
     * returns "2e89d1a0-102e-0000-0000000000000000"
     */
    fun extractLegacyUuid(): String {
        val uuidIndex = 1
        // find() scans anywhere; greedy .* picks the last /content- segment, and the group stops
        // at any other character.
        val matcher = Pattern.compile(".*/content-([A-Za-z0-9-]*)").matcher(uriString)
        return if (matcher.find()) matcher.group(uuidIndex)!! else ""
    }

    // Only the first "l" parameter is considered; its value is parsed as a URI and its path returned.
    private fun String.extractLinkFromQueryString(): String? {
        for (param in split("&")) {
            // limit 2 keeps later '=' in the value, e.g. l=a=b gives a=b.
            val parts = param.split("=", limit = 2)
            if (parts[0] == "l") {
                // A bare "l" makes parts[1] throw inside runCatching, giving null; later params
                // are never tried.
                return runCatching { URI.create(parts[1]).path }.getOrNull()
            }
        }
        return null
    }
}
