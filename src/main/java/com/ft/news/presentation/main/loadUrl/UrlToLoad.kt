/*
 * Serves as the base for URLs handed to the wrapper bridge. Subclasses choose the handler, and all
 * of them share getWrapperEventArgs, which builds a one-element JSON array holding the referrer
 * and the URL cut down to path, query and fragment, with scheme and host dropped. Parsing uses
 * java.net.URI and falls back to plain string splitting when URI rejects the URL.
 */
package com.ft.news.presentation.main.loadUrl

import com.ft.news.presentation.bridge.WrapperBridge
import java.net.URI
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

abstract class UrlToLoad(val url: String, val referrer: String?) {

    abstract fun load(wrapperBridge: WrapperBridge)

    protected fun getWrapperEventArgs(): JSONArray {
        val args = JSONArray()
        val arg = JSONObject()
        try {
            arg.put("url", getNormalizedUrl())
            // If referrer is null, org.json's put removes the key, so "referrer" is left out of
            // the object.
            arg.put("referrer", referrer)

            args.put(arg)

            return args
        } catch (e: JSONException) {
            throw AssertionError("This should/can never happen")
        }
    }

    private fun getNormalizedUrl(): String =
            runCatching { URI(url) }
                .getOrNull()
                .let { uri ->
                    if (uri != null) buildNormalizedUrl(
                        uri.rawPath ?: url,
                        uri.rawQuery,
                        uri.rawFragment
                    )
                    else getLenientNormalizedUrl()
                }

    // fallback for URLs that java.net.URI cannot parse
    private fun getLenientNormalizedUrl(): String {
        // The fragment is split off first, at the first '#'; for "a?b#c?d" this gives "a?b" and
        // the fragment "c?d".
        val (urlWithoutFragment, fragment) = url.indexOf('#')
            .let {
                if (it >= 0) url.substring(0, it) to url.substring(it + 1)
                else url to null
            }

        val (urlWithoutQuery, query) = urlWithoutFragment.indexOf('?')
            .let {
                if (it >= 0) urlWithoutFragment.substring(0, it) to urlWithoutFragment.substring(it + 1)
                else urlWithoutFragment to null
            }

        return buildNormalizedUrl(
            getPathFromUrl(urlWithoutQuery),
            query,
            fragment
        )
    }

    private fun getPathFromUrl(urlWithoutQueryOrFragment: String): String {
        val schemesSeparator = urlWithoutQueryOrFragment.indexOf("://")
        return if (schemesSeparator < 0) {
            urlWithoutQueryOrFragment
        } else {
            // the first slash after the scheme separator
            val slashIndex = urlWithoutQueryOrFragment.indexOf('/', startIndex = schemesSeparator + 3)
            if (slashIndex >= 0) urlWithoutQueryOrFragment.substring(slashIndex)
            else ""
        }
    }

    private fun buildNormalizedUrl(
        path: String,
        query: String?,
        fragment: String?
    ): String {
        // Example: path "/p", query "" and fragment "f" give "/p#f".
        var url = path
        // an empty query or fragment is dropped together with its separator
        if (!query.isNullOrEmpty()) {
            url += "?$query"
        }

        if (!fragment.isNullOrEmpty()) {
            url += "#$fragment"
        }

        return url
    }
}
