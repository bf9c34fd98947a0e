/*
 * Throws UnsupportedBridgeVersionException for versions other than 1; otherwise it ignores args
 * and closes the activity hosting the web view fragment.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.google.common.collect.Sets
import javax.inject.Inject
import org.json.JSONArray

/**
 * Finishes the hosting activity when the web app reports that it has no more history.
 */
class NoMoreHistoryInboundHandler @Inject constructor(private val fragment: FruitWebViewFragment) :
    AbstractBridgeInboundHandler() {

  override fun handleOnFire(version: Int, args: JSONArray) {
    if (version != 1) {
      throw UnsupportedBridgeVersionException(version)
    }
    // requireActivity throws IllegalStateException once the fragment is detached, so a late call
    // fails instead of being ignored.
    fragment.requireActivity().finish()
  }

  override fun getKeys(): Set<String> = Sets.newHashSet(BRIDGE_METHOD)

  companion object {
    private const val BRIDGE_METHOD = "noMoreHistory"
  }
}
