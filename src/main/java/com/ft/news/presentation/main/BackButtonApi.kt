/*
 * Delegates to VersionsUtils with threshold 149 to decide whether the back-button API is
 * supported.
 */
package com.ft.news.presentation.main

import android.content.Context

import com.ft.news.util.VersionsUtils

class BackButtonApi {

    companion object {
        fun isSupported(context: Context) :Boolean {
            return VersionsUtils.isAssetVersionTestOrAtLeast(context, 149)
        }
    }
}
