/*
 * Classifies URIs as login callbacks. Internal ftapp URIs with no authority match on path alone,
 * including the extra legacy path. Other URIs must be https on the callback host and use an
 * app-link path. Bridge callbacks also exclude the subscriber path and need a user query
 * parameter.
 */
package com.ft.news.presentation.main

import android.net.Uri

private const val AUTH_CALLBACK_HOST = "app.ft.com"
private val legacyAuthenticationCallbackPaths = setOf("/auth-login", "/auth-csso", "/subscriber-login")
private val appLinkAuthenticationCallbackPaths = setOf("/auth-login", "/subscriber-login")

fun Uri.isAuthenticationCallback(): Boolean {
    return if (isInternalFtappUri()) {
        path in legacyAuthenticationCallbackPaths
    } else {
        scheme.equals("https", ignoreCase = true) &&
            host.equals(AUTH_CALLBACK_HOST, ignoreCase = true) &&
            path in appLinkAuthenticationCallbackPaths
    }
}

fun Uri.isBridgeAuthenticationCallback(): Boolean {
    return isAuthenticationCallback() &&
        path != "/subscriber-login" &&
        getQueryParameter("user") != null
}

fun Uri.isInternalFtappUri(): Boolean {
    return scheme.equals("ftapp", ignoreCase = true) && authority.isNullOrEmpty()
}
