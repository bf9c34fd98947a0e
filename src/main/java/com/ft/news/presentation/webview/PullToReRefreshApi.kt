/*
 * Reports pull-to-refresh support by passing the context and 325 to
 * VersionsUtils.isAssetVersionTestOrAtLeast.
 */
package com.ft.news.presentation.webview

import android.content.Context

import com.ft.news.util.VersionsUtils

class PullToReRefreshApi {
    companion object {
        fun isSupported(context: Context): Boolean =
            VersionsUtils.isAssetVersionTestOrAtLeast(context, 325)


    }
}
