/*
 * Formats the app's own installed version as the version name followed by the build code, e.g.
 * "1.2 (build:34)".
 */
package com.ft.networking.platform

import android.content.Context
import android.content.pm.PackageInfo

internal val Context.appVersion: String
  get() {
    val packageInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
    return "${packageInfo.versionName} (build:${packageInfo.versionCode})"
  }
