/*
 * Reads the running app's version from the package manager as one string.
 */
package com.ft.spoor.client.data.platform

import android.content.Context

internal val Context.appVersion: String
    get() {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        // Name 1.2 and code 34 give "1.2 (34)".
        return "${packageInfo.versionName} (${packageInfo.versionCode})"
    }
