/*
 * Builds the user-agent strings the app sends by appending one block of app and device fields
 * either to the platform's default web view user agent or to the word "Background". Both public
 * properties are getters that call the companion functions on every read, so nothing is cached and
 * each access queries the package manager, display metrics and Build fields again. The companion
 * assembles the block in a fixed order: version name, version code, version name again, the
 * parenthesised device properties, then a trailing marker.
 */
package com.ft.news.data.networking

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.webkit.WebSettings
import com.google.common.base.Preconditions
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserAgentUtility @Inject constructor(context: Context) {

    /**
     * Fails at construction if the injected context is null, so the companion functions can use it
     * without further checks.
     */
    private val mContext: Context = Preconditions.checkNotNull(context)

    /**
     * Example result: "<default web view agent> ft-app-android/1.2.3 fruitcake/456 1.2.3 (...)
     * sencha ", trailing space included.
     */
    val webviewUserAgent: String
        get() = WebSettings.getDefaultUserAgent(mContext) + " " + getFtAppSpecificUserAgentFieldsToAppend(mContext)

    /**
     * Uses the same app fields as the web view agent, with a fixed prefix in place of the platform
     * default.
     */
    val backgroundUserAgent: String
        get() = "Background " + getFtAppSpecificUserAgentFieldsToAppend(mContext)

    companion object {
        // The version name appears twice, once after "ft-app-android/" and once on its own before
        // the device block.
        private fun getFtAppSpecificUserAgentFieldsToAppend(context: Context): String {
            return "ft-app-android/" +
                    getVersionName(context) +
                    " fruitcake/" +
                    getVersionCode(context) +
                    " " +
                    getVersionName(context) +
                    " " +
                    getDeviceProperties(context) +
                    " sencha "
        }

        private fun getVersionCode(context: Context): String {
            var result: String
            try {
                val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
                // A version code of zero is reported as "X" rather than "0".
                if (versionCode == 0) {
                    result = "X"
                } else {
                    result = versionCode.toString()
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // there is no way a package that is current;y running can not be found
                throw AssertionError("There is no way a package that is current;y running can not be found")
            }

            return result
        }

        private fun getVersionName(context: Context): String {
            var result: String
            try {
                val versionName: String? = context.packageManager.getPackageInfo(context.packageName, 0).versionName
                // A null or empty version name falls back to "X.X.X".
                result = versionName ?: ""

                if (TextUtils.isEmpty(result)) {
                    result = "X.X.X"
                }
            } catch (e: PackageManager.NameNotFoundException) {
                throw AssertionError("There is no way a package that is currently running can not be found")
            }

            return result
        }

        /**
         * @return string object that denotes User Agent field with the following details
         * Density
         * Screen size
         * Build instance
         * Screen size class
         * Model
         * AndroidVersion
         * Manufacturer
         */
        private fun getDeviceProperties(context: Context): String {
            Preconditions.checkNotNull(context)
            val mDisplayMetrics = context.resources.displayMetrics
            val dpi = mDisplayMetrics.densityDpi
            val windowWidth = mDisplayMetrics.widthPixels
            val windowHeight = mDisplayMetrics.heightPixels

            val stringBuilder = StringBuilder()

            stringBuilder.append("(")

            // Named densities give a bucket label, while any other value is written as the number.
            // So 420 gives "(420/420dpi ; " and 480 gives "(xxhdpi/480dpi ; ".
            when (dpi) {
                DisplayMetrics.DENSITY_LOW -> stringBuilder.append("ldpi")
                DisplayMetrics.DENSITY_MEDIUM -> stringBuilder.append("mdpi")
                DisplayMetrics.DENSITY_TV -> stringBuilder.append("tvdpi")
                DisplayMetrics.DENSITY_HIGH -> stringBuilder.append("hdpi")
                DisplayMetrics.DENSITY_XHIGH -> stringBuilder.append("xhdpi")
                DisplayMetrics.DENSITY_XXHIGH -> {
                    stringBuilder.append("xxhdpi")
                }
                else -> stringBuilder.append(dpi)
            }

            stringBuilder.append('/').append(dpi).append("dpi ; ")
            stringBuilder.append(windowWidth).append("x").append(windowHeight)
            stringBuilder.append(" ; ")

            // When Build.ID is empty the " Build/" part is dropped, but the surrounding " ; "
            // separators stay.
            val versionName = Build.ID
            if (versionName.isNotEmpty()) {
                stringBuilder.append(" Build/")
                stringBuilder.append(versionName)
            }

            stringBuilder.append(" ; ")

            val layout = context.resources.configuration.screenLayout
            // Only the size bits of screenLayout are compared. A size value that none of these
            // branches names adds nothing between the separators.
            when (layout and android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) {
                android.content.res.Configuration.SCREENLAYOUT_SIZE_UNDEFINED -> stringBuilder.append("undefined")
                android.content.res.Configuration.SCREENLAYOUT_SIZE_SMALL -> stringBuilder.append("small handset")
                android.content.res.Configuration.SCREENLAYOUT_SIZE_NORMAL -> stringBuilder.append("handset")
                android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE -> {
                    stringBuilder.append("phablet")
                }
                android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE -> {
                    stringBuilder.append("tablet")
                }
            }

            stringBuilder.append(" ; ")
            // The model and a second copy of the build id are added only on builds whose codename
            // is "REL", and only when the model is non-empty.
            if ("REL" == Build.VERSION.CODENAME) {
                val modelName = Build.MODEL
                if (modelName.isNotEmpty()) {
                    stringBuilder.append("model: ").append(modelName).append(" Build/").append(Build.ID)
                }
            }

            // Closes the parenthesis opened at the start, giving for example "... ;
            // AndroidVersion: Android <release> ; manufacturer: <maker>)".
            val deviceProperties = stringBuilder
                    .append(" ; AndroidVersion: Android ")
                    .append(Build.VERSION.RELEASE)
                    .append(" ; manufacturer: ")
                    .append(Build.MANUFACTURER)
                    .append(')').toString()

            return deviceProperties
        }
    }
}
