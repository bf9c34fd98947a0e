/*
 * Reads the app's version from the package manager and keeps the asset version and type in default
 * shared preferences. The asset version is parsed for its major number so callers can gate
 * behaviour on it. A saved base URL other than LIVE_URL marks a test environment, which bypasses
 * that gate. restartApp schedules MainActivity and then ends the process, and withVersionPrefix
 * gives version strings a single leading lowercase "v".
 */
package com.ft.news.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.preference.PreferenceManager
import com.ft.news.presentation.main.MainActivity
import kotlin.system.exitProcess

object VersionsUtils {
    private const val BASE_URL_PREF_KEY = "SandboxSelectorUtility.SAVED_SANDBOX_PREFERENCE_TAG"
    private const val LIVE_URL = "https://app.ft.com/"

    fun getAndroidAppVersion(context: Context): String {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // A null versionName falls back to the same "unknown" as a missing package.
            packageInfo.versionName ?: "unknown"
        } catch (e: PackageManager.NameNotFoundException) {
            "unknown"
        }
    }

    fun getAndroidAppSemVer(context: Context): String {
        // Drops everything from the first '-', so "1.2.3-beta" gives "1.2.3"; a string without '-'
        // comes back whole.
        return getAndroidAppVersion(context).substringBefore('-')
    }

    fun getAssetVersion(context: Context): String {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val assetVersion = preferences.getString("VersionsUtils.assetVersion", "unknown")!!
        return assetVersion
    }

    fun getAssetType(context: Context): String? {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        return preferences.getString("VersionsUtils.assetType", null)
    }

    private fun getAssetMajorVersion(context: Context): Int {
        // e.g. suppose assetVersion == "v1.2.3-42" then this will return 1.
        val re = """^v?(\d+)[.]\d+[.]\d+[-\w]*$""".toRegex()
        val match = re.find(getAssetVersion(context))
        // Any non-matching string, including the "unknown" default, gives -1. For example
        // "v10.0.1" gives 10, while "1.2" gives -1.
        return match?.groups?.get(1)?.value?.toInt() ?: -1
    }

    private fun isAssetVersionAtLeast(context: Context, version: Int): Boolean {
        val assetMajorVersion = getAssetMajorVersion(context)
        return assetMajorVersion >= version
    }

    private fun isAssetVersionTest(context: Context): Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Any saved value other than LIVE_URL, including none saved, counts as test.
        val testEnv = LIVE_URL != preferences.getString(BASE_URL_PREF_KEY, "")
        return testEnv
    }

    fun isAssetVersionTestOrAtLeast(context: Context, version: Int): Boolean {
        // On live with asset "v3.0.0", version 4 gives false and version 3 gives true.
        return isAssetVersionTest(context) || isAssetVersionAtLeast(context, version)
    }

    fun setAssetVersion(context: Context, assetVersion: String) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        preferences.edit().putString("VersionsUtils.assetVersion", assetVersion).apply()
    }

    fun restartApp(context: Context) {
        val myIntent = Intent(context, MainActivity::class.java)
        val myPendingIntent = PendingIntent.getActivity(
            context, 123456, myIntent,
            PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The alarm must be set before exitProcess, since nothing runs afterwards; it relaunches
        // MainActivity 200 ms later.
        alarmManager[AlarmManager.RTC, System.currentTimeMillis() + 200] = myPendingIntent
        exitProcess(0)
    }
}

fun String.withVersionPrefix(): String {
    val version = if (this.startsWith("v", true))
        // Only one leading "v" or "V" is stripped, so "V1.0" and "1.0" both give "v1.0".
        this.substring(1)
    else
        this
    return "v$version"
}
