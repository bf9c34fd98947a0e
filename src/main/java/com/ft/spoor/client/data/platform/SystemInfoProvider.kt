package com.ft.spoor.client.data.platform

import android.content.Context

/**
 * The app's package name and version, for the user agent of Spoor's own HTTP client.
 */
internal class SystemInfoProvider(
    private val context: Context,
) {
    val appIdentifier: String
        get() = context.packageName

    val appVersion: String
        get() = context.appVersion
}
