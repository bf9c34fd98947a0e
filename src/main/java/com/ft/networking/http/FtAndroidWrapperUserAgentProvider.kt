package com.ft.networking.http

import android.content.Context
import com.ft.networking.platform.SystemInfoProvider

/**
 * User agent provider suitable for use in the FT android wrapper.
 *
 * The user agent is created by [UserAgentProvider].
 */
class FtAndroidWrapperUserAgentProvider(context: Context) {
    private val provider =  UserAgentProvider(SystemInfoProvider(context))

    /**
     * Each call builds the string again, re-reading the http.agent system property.
     */
    fun userAgent(): String {
        return provider.provide()
    }
}
