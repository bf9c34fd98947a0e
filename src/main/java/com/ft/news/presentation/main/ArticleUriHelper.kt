package com.ft.news.presentation.main

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.presentation.main.deeplink.DeepLinkHelper
import com.ft.news.shared.utils.UrlUtils
import com.google.common.base.Preconditions
import java.net.MalformedURLException
import java.net.URI
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

class ArticleUriHelper {
    /**
     * The push payload URL takes precedence over the intent data when both are present.
     */
    fun makeWebappUrlFromUri(i: Intent, hostsMgr: HostsManager): String {
        if (i.hasExtra(FIREBASE_MESSAGE_PAYLOAD_EXTRA_URL)) {
            return makeWebappUrlFromUri(
                i.getStringExtra(FIREBASE_MESSAGE_PAYLOAD_EXTRA_URL)!!,
                hostsMgr
            )
        }
        return makeWebappUrlFromUri(i.data.toString(), hostsMgr)
    }

    fun makeWebappUrlFromUri(uriString: String, hostsManager: HostsManager): String {
        // An empty string fails with IllegalArgumentException. That is a RuntimeException, so
        // callers catching RuntimeException fall back to the browser.
        Preconditions.checkArgument(!TextUtils.isEmpty(uriString))
        val uri = Uri.parse(uriString)
        val deepLinkHelper = DeepLinkHelper(uriString)

        // Deep-link forms are checked before any host or path rule and return early.
        if (deepLinkHelper.isDeepLink) {
            return hostsManager.baseUrl + deepLinkHelper.extractLink().removePrefix("/")
        } else if (deepLinkHelper.isLegacyDeepLink) {
            return String.format("%scontent/%s", hostsManager.baseUrl, deepLinkHelper.extractLegacyUuid())
        }

        // URLs bound for the interactive graphics host should be passed along unmodified.
        if (uriString.startsWith("https://ig.publisher.example/")) {
            return uriString
        }
        // A URI with no path throws NullPointerException here.
        val path = uri.path!!
        if (path.startsWith("/androidapp")) {
            // Deep link into a section of the webapp.  We detect these by having an
            // androidapp path.  What we pick out of this link is the app location, extracting
            // it if applicable from the location query parameter.
            val appLocation = uri.getQueryParameter("location")
            // For example, location=/content/abc-123 gives baseUrl + "content/abc-123".
            if (appLocation != null && appLocation.startsWith("/content/")) {
                // Deep link to a specific UUID.  We strip "/content/" from the appLocation and
                // prefix the remainder with the base URL and "content/".  That will produce a path
                // in the equivalent web environment.  The reason we need to do this is that the
                // location query parameter has a relative URL, and we want an absolute one.
                return String.format(
                    "%scontent/%s",
                    hostsManager.baseUrl, appLocation.replace("/content/", "")
                )
            } else {
                // Deep link that points to a different part of the website.  We don't know how to
                // interpret this URI, so we simply use it unchanged.
                return uri.toString()
            }
        } else if (path.startsWith("/content") || path.startsWith("/video")
            || path.startsWith("/tearsheet") || path.startsWith("/podcasts")
            || path.startsWith("/stream")
        ) {
            // Common URI types that we can pass along unmodified.
            return uri.toString()
        } else {
            // The last path segment without its extension is taken as the content UUID
            try {
                // For example, "/world/abc-123.html" gives the UUID "abc-123". A segment with no
                // period makes lastIndexOf return -1, so substring throws
                // IndexOutOfBoundsException. A null last segment throws NullPointerException,
                // which is not caught here.
                val lastPathSegment: String = uri.lastPathSegment!!
                val lastPeriod = lastPathSegment.lastIndexOf('.')
                val uuid = lastPathSegment.substring(0, lastPeriod)
                return String.format("%scontent/%s",
                    hostsManager.baseUrl, uuid)
            } catch (e: IndexOutOfBoundsException) {
                // The locale is fixed so the timestamp format does not depend on the device
                // locale.
                val currentDate = SimpleDateFormat("yyyy.MM.dd HH.mm.ss", Locale.UK).format(Date())
                throw RuntimeException(
                    "Invalid URI at $currentDate: $uriString"
                )
            }
        }
    }

    companion object {
        const val FIREBASE_MESSAGE_PAYLOAD_EXTRA_URL: String = "ftUrl"
        private const val URI_TEMPLATE: String = "http://www.publisher.example/cms/s/0/%s.html"
        @JvmStatic
        fun makeUriFromArticleUuid(uuid: String): String {
            // Rejects null as well as an empty string.
            if (TextUtils.isEmpty(uuid)) {
                throw IllegalArgumentException("UUID must be a non-empty non-null String")
            }
            return String.format(URI_TEMPLATE, uuid)
        }

        /**
         * True only if the URL parses, its domain passes isValidFtDomain, and the path is exactly
         * /content/ or /video/ followed by letters, digits and hyphens. The id may be empty.
         * "/content/abc-1" matches and "/content/abc-1/" does not.
         */
        fun isSupportedPushNotificationUrl(urlStr: String?): Boolean {
            if (TextUtils.isEmpty(urlStr)) {
                return false
            } else {
                try {
                    val url = URL(urlStr)
                    val hasFtDomain = UrlUtils.isValidFtDomain(urlStr!!)
                    val pattern =
                        Pattern.compile("^/(content|video)/[A-Za-z0-9-]*$")
                    val matcher = pattern.matcher(url.path)
                    val matchesSupportedPath: Boolean = matcher.matches()
                    return hasFtDomain and matchesSupportedPath
                } catch (e: MalformedURLException) {
                    return false
                }
            }
        }

        fun getSlugFromUrl(url: String?): String? {
            try {
                val path = URI(url).path
                if (path != null) {
                    val slugs =
                        path.split('/')
                    // Last non-empty path segment
                    return slugs.lastOrNull { slug -> slug.length > 0 }
                }
            } catch (ignored: Exception) {
                return null
            }
            return null
        }
    }
}
