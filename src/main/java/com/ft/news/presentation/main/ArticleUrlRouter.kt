/*
 * Sends a web-app URL to one of three UrlConsumer targets. Content URLs on the main https host
 * first go through ContentRedirectResolver, and the resolved URL is routed in their place; any
 * other URL is routed as given. Routing checks the interactive-graphics host first, then the
 * web-app host and path lists, and defaults to the external browser.
 */
package com.ft.news.presentation.main

import com.ft.news.util.UrlConsumer
import java.net.URI
import java.util.Locale
import java.util.regex.Pattern

class ArticleUrlRouter(
    private val contentRedirectResolver: ContentRedirectResolver,
    private val consumer: UrlConsumer<String>
) {
    fun consume(url: String) {
        if (shouldResolveContentRedirect(url)) {
            contentRedirectResolver.resolve(url) { resolvedUrl ->
                consumeWebAppUrl(resolvedUrl!!)
            }
        } else {
            consumeWebAppUrl(url)
        }
    }

    private fun shouldResolveContentRedirect(urlString: String): Boolean {
        return try {
            val uri = URI(urlString)
            val schemeMatches = uri.getScheme()?.equals("https", ignoreCase = true) ?: false
            val hostMatches = uri.getHost()?.equals("www.publisher.example", ignoreCase = true) ?: false
            val pathMatches = CONTENT_PATH_REGEX.matcher(uri.getPath() ?: "").matches()
            schemeMatches && hostMatches && pathMatches
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * An unparsable URL gives a null URI, which fails both checks below and so opens in the
     * external browser.
     */
    private fun consumeWebAppUrl(url: String) {
        val uri = try {
            URI(url)
        } catch (e: Throwable) {
            null
        }
        when {
            isIG(uri) -> consumer.consumeInChromeCustomTab(url)
            canBeHandledByWebApp(uri) -> consumer.consumeInApp(url)
            else -> consumer.consumeInChromeBrowser(url)
        }
    }

    private fun canBeHandledByWebApp(uri: URI?): Boolean {
        if (uri == null) {
            return false
        }
        val host = uri.host?.lowercase(Locale.ROOT) ?: return false
        val path = uri.path ?: ""
        return when {
            host in WEB_APP_HOSTS &&
                (path == "/" || hasAnyPathPrefix(path, WEB_APP_PATH_PREFIXES)) -> true
            host == APP_WEB_APP_HOST && hasAnyPathPrefix(path, APP_WEB_APP_PATH_PREFIXES) -> true
            else -> false
        }
    }

    /**
     * Matches whole segments: with the prefix /content, both /content and /content/x match, but
     * /contents does not.
     */
    private fun hasAnyPathPrefix(path: String, prefixes: List<String>): Boolean {
        return prefixes.any { prefix -> path == prefix || path.startsWith("$prefix/") }
    }

    private fun isIG(uri: URI?): Boolean = uri?.host?.equals("ig.publisher.example", ignoreCase = true) == true

    companion object {
        private const val APP_WEB_APP_HOST = "app.newsapp.example"
        private val CONTENT_PATH_REGEX = Pattern.compile("^/content/[A-Za-z0-9-]+/?$")
        private val WEB_APP_HOSTS = setOf("publisher.example", "www.publisher.example")
        private val WEB_APP_PATH_PREFIXES = listOf(
            "/content",
            "/video",
            "/stream",
            "/podcasts"
        )
        /**
         * The app host accepts every main web-app prefix plus two extra paths, but unlike the main
         * hosts it does not accept the bare root path.
         */
        private val APP_WEB_APP_PATH_PREFIXES =
            WEB_APP_PATH_PREFIXES + listOf("/nativeredirect", "/crossword")
    }
}
