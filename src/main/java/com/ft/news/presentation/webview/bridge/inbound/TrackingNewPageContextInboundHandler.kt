/*
 * Handles the web view bridge event keyed "trackingNewPageContext": for version 1 it reads rootId
 * from the first argument object, hands it to Spoor when the policy engine enables the KMP
 * tracker, then requires it non-empty and sets it as the activity tracker's webapp page context.
 * Other versions are logged and ignored.
 */
package com.ft.news.presentation.webview.bridge.inbound

import android.text.TextUtils

import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.domain.policyengine.isKmpTrackerEnabled
import com.ft.news.domain.tracking.TrackerFactory
import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.utils.Log
import com.ft.spoor.client.Spoor
import com.google.common.base.Preconditions
import com.google.common.collect.Sets

import javax.inject.Inject

import org.json.JSONArray
import org.json.JSONException

/**
 * Handles the tracking new page context.
 */
class TrackingNewPageContextInboundHandler @Inject constructor(
    private val fragment: FruitWebViewFragment,
    private val policyEngineHelper: PolicyEngineHelper
) : AbstractBridgeInboundHandler() {
  private val tag = "TrackingNewPageContextInboundHandler"

  override fun getKeys(): Set<String> = Sets.newHashSet(KEY)

  @Throws(UnsupportedBridgeVersionException::class)
  override fun handleOnFire(version: Int, args: JSONArray) {
    when (version) {
      1 -> {
        try {
          // Throws JSONException if args is empty, its first element is not an object, or rootId
          // is absent.
          val rootId = args.getJSONObject(0).getString("rootId")
          if (policyEngineHelper.isKmpTrackerEnabled()) {
            Spoor.setRootId(rootId)
          }
          // An empty rootId throws IllegalArgumentException here, before the tracker is touched.
          Preconditions.checkArgument(!TextUtils.isEmpty(rootId))
          // Throws IllegalStateException if the fragment is not attached to an activity.
          val tracker = TrackerFactory.get(fragment.requireActivity())
          tracker.setWebappPageContext(rootId)
        } catch (e: JSONException) {
          // Rethrows JSON failures unchecked.
          throw RuntimeException(e)
        }
      }
      else -> Log.w(tag) { "Unhandled fire event for key: " + KEY + " on version: " + version }
    }
  }

  companion object {
    private const val KEY = "trackingNewPageContext"
  }
}
