package com.ft.news.domain.network

import android.webkit.CookieManager

import com.ft.news.data.endpoint.HostsManager

object CommonFunctionality {
    // Passes the web view's cookies for the base URL along with each request.
    @JvmStatic
    fun getHeaders(hostsManager: HostsManager): Map<String, String> {
        // Cookies are read again on every call, so requests follow the web view's current session.
        return hashMapOf("Cookie" to CookieManager.getInstance().getCookie(hostsManager.getBaseUrl()))
    }
}
