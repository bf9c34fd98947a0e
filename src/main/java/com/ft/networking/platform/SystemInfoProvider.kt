package com.ft.networking.platform

import android.content.Context

/**
 * The app's package name and version, as the user agent and Spoor's events report them.
 */
class SystemInfoProvider(
    private val context: Context,
) {
    fun getAppIdentifier(): String = context.packageName

    fun getAppVersion(): String = context.appVersion
}
