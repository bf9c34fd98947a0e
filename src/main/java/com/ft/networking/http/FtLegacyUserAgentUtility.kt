/*
 * Builds two legacy user-agent strings from package and device details: one adds an app-specific
 * suffix to the platform's default WebView agent, and the other puts "Background " before that
 * suffix. Both public methods call the same companion helper, which looks up package info twice
 * and reads display metrics and configuration on every call, so nothing is cached and each string
 * reflects the state at call time.
 */
package com.ft.networking.http

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.webkit.WebSettings

/**
 * This class handles all the legacy decisions around the User-Agent header.
 * It returns different type of user agents as the paradigm changes / fixes.
 */

class FtLegacyUserAgentUtility constructor(private val appContext: Context) {

    /**
     * This User-Agent will be returned from non-background pages.
     */
    fun getWebviewUserAgent(): String {
        return WebSettings.getDefaultUserAgent(appContext) + " " + getFtAppSpecificUserAgentFieldsToAppend(appContext)
    }

    /**
     * This User-Agent will be returned from background pages.
     */
    fun getBackgroundUserAgent(): String {
        return "Background " + getFtAppSpecificUserAgentFieldsToAppend(appContext)
    }

    companion object {
        private fun getFtAppSpecificUserAgentFieldsToAppend(context: Context): String {
            // Example: version name 1.2.3 and code 45 give "ft-app-android/1.2.3 fruitcake/45
            // 1.2.3 (…) sencha ", so the name appears twice and the result ends with a space.
            return ("ft-app-android/" + getVersionName(context)
                    + " fruitcake/" + getVersionCode(context)
                    + " " + getVersionName(context)
                    + " " + getDeviceProperties(context)
                    + " sencha "
                    )
        }

        /**
         * Returns the version code
         *
         * @return a Integer version code, wrapped as a String
         */
        private fun getVersionCode(context: Context): String {
            try {
                val packageManager = context.packageManager
                val myPkgInfo = packageManager.getPackageInfo(context.packageName, 0)
                // A code of 0 becomes "X"; any other code is returned as its number in text, e.g.
                // "45".
                return if (myPkgInfo.versionCode == 0) "X" else myPkgInfo.versionCode.toString()
            } catch (e: PackageManager.NameNotFoundException) {
                // If the running package cannot be found, the lookup failure becomes an
                // AssertionError, so callers get an Error rather than a placeholder value.
                throw AssertionError("There is no way a package that is current;y running can not be found")
            }

        }

        private fun getVersionName(context: Context): String {
            try {
                val packageManager = context.packageManager
                val myPkgInfo = packageManager.getPackageInfo(context.packageName, 0)
                val versionName = myPkgInfo.versionName ?: ""
                // Null and empty version names both fall back to "X.X.X".
                return if (TextUtils.isEmpty(versionName)) "X.X.X" else versionName

            } catch (e: PackageManager.NameNotFoundException) {
                throw AssertionError("There is no way a package that is currently running can not be found")

            }

        }

        private fun getDeviceProperties(context: Context): String {
            val dm = context.getResources().getDisplayMetrics()
            val density = dm.densityDpi
            val screenWidth = dm.widthPixels
            val screenHeight = dm.heightPixels

            val stringBuilder = StringBuilder()
            stringBuilder.append("(")
            // Known density constants get a bucket name and any other density gets its raw number,
            // and both are then followed by the dpi value. For example, 320 gives "xhdpi/320dpi",
            // while 420 matches no branch and gives "420/420dpi".
            when (density) {
                DisplayMetrics.DENSITY_LOW -> stringBuilder.append("ldpi")
                DisplayMetrics.DENSITY_MEDIUM -> stringBuilder.append("mdpi")
                DisplayMetrics.DENSITY_TV -> stringBuilder.append("tvdpi")
                DisplayMetrics.DENSITY_HIGH -> stringBuilder.append("hdpi")
                DisplayMetrics.DENSITY_XHIGH -> stringBuilder.append("xhdpi")
                DisplayMetrics.DENSITY_XXHIGH -> stringBuilder.append("xxhdpi")
                else -> stringBuilder.append(density)
            }
            stringBuilder.append('/').append(density).append("dpi ; ")
            // Raw pixel size, e.g. "1080x1920".
            stringBuilder.append(screenWidth).append("x").append(screenHeight)
            stringBuilder.append(" ; ")
            val buildIdField = Build.ID
            // With an empty build ID this segment stays blank, giving " ;  ; ". Otherwise it reads
            // " ;  Build/<id> ; " with a doubled space.
            if (buildIdField.isNotEmpty()) {
                stringBuilder.append(" Build/").append(buildIdField)
            }
            stringBuilder.append(" ; ")
            // Only the size bits of screenLayout are matched. For example, a normal-size screen
            // reads "handset" and a large one reads "phablet", and any other value appends
            // nothing.
            when (context.getResources().getConfiguration().screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
                Configuration.SCREENLAYOUT_SIZE_UNDEFINED -> stringBuilder.append("undefined")
                Configuration.SCREENLAYOUT_SIZE_SMALL -> stringBuilder.append("small handset")
                Configuration.SCREENLAYOUT_SIZE_NORMAL -> stringBuilder.append("handset")
                Configuration.SCREENLAYOUT_SIZE_LARGE -> stringBuilder.append("phablet")
                Configuration.SCREENLAYOUT_SIZE_XLARGE -> stringBuilder.append("tablet")
            }
            stringBuilder.append(" ; ")
            // The model and a second copy of the build ID appear only on release builds, whose
            // codename is "REL", and only when the model is non-empty.
            if (Build.VERSION.CODENAME == "REL") {
                val modelField = Build.MODEL
                if (modelField.isNotEmpty()) {
                    stringBuilder.append("model: ").append(modelField).append(" Build/").append(Build.ID)
                }
            }
            stringBuilder.append(" ; AndroidVersion: Android ").append(Build.VERSION.RELEASE)
            stringBuilder.append(" ; manufacturer: ").append(Build.MANUFACTURER)
            stringBuilder.append(")")
            return stringBuilder.toString()
        }
    }
}
