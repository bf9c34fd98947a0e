/*
 * Reports history support by passing asset version threshold 144 to VersionsUtils' version check.
 */
package com.ft.news.presentation.main

import android.content.Context

import com.ft.news.util.VersionsUtils

class HistoryApi {

  companion object {

    fun isSupported(context: Context): Boolean {
      return VersionsUtils.isAssetVersionTestOrAtLeast(context, 144)
    }

  }

}
