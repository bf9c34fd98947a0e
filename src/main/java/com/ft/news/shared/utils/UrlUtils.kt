package com.ft.news.shared.utils

import java.net.URI
import java.net.URISyntaxException
import java.util.Locale
import kotlin.jvm.JvmStatic
import kotlin.text.Regex

/**
 * URL helpers for validating FT-owned URLs.
 * Uses [URI] for structure so scheme, authority, and user-info rules are applied.
 */
object UrlUtils {
    private val ALLOWED_SCHEMES: Set<String> = setOf("https", "http")

    private val HOST_ONLY_PATTERN = Regex(
        "^[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?(?:\\.[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?)*$"
    )

    /**
     * True when [url] is an absolute http(s) URI with a host, or a bare host string,
     * and that host is `ft.com` or a subdomain (`.ft.com`).
     */
    @JvmStatic
    fun isValidFtDomain(url: String): Boolean {
        // Full URL: parse as URI (scheme, host, no user-info). Bare host or path-only uses shape check + host.
        return when {
            // Scheme-like input must fully parse; "//ft.com" has no scheme, so it fails.
            url.contains("://") || url.startsWith("//") ->
                parseHttpUri(url)?.host?.let(::isFtHost) == true
            isValidHostShape(url) -> isFtHost(url)
            else -> false
        }
    }

    @JvmStatic
    fun isFtHost(host: String?): Boolean {
        val h = host?.lowercase(Locale.ROOT) ?: return false
        // The leading dot rejects look-alikes such as evilft.com; "News.FT.com" matches after
        // lowercasing.
        return h == "ft.com" || h.endsWith(".ft.com")
    }

    private fun isValidHostShape(host: String): Boolean {
        // DNS limits: 253 characters overall and 63 per label.
        if (host.length > 253 || !HOST_ONLY_PATTERN.matches(host)) {
            return false
        }
        return host.split('.').all { it.length in 1..63 }
    }

    /**
     * Parses absolute http(s) [url] and returns the [URI] when it has a host and no user-info.
     * Returns null for any other form (including host-only, path-only, or non-http(s) URIs).
     */
    private fun parseHttpUri(url: String): URI? {
        return try {
            val uri = URI(url)
            val scheme = uri.scheme?.lowercase(Locale.ROOT)
            if (scheme !in ALLOWED_SCHEMES || uri.host == null || uri.rawUserInfo != null) {
                null
            } else {
                uri
            }
        } catch (_: URISyntaxException) {
            null
        }
    }
}
