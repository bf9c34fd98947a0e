/*
 * Handles the "updateClippings" bridge message by handing the "fetchList" array from the first
 * argument object to ClippingsManager.replaceClippings. Only version 1 is processed, and any other
 * version is logged and ignored. A malformed version-1 payload throws instead of being skipped.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.domain.clippings.ClippingsManager
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.utils.Log
import com.google.common.collect.Sets
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONException

/**
 * Message data representation:
 *
 * ```
 * [
 *   {
 *     "fetchList": [
 *       {
 *         "articleUuid": "af5c4756-c4e5-11e4-d5f1-00144feab7de",
 *         "clippedTimestamp": 1427805623595,
 *         "folderUuid": "43974578-5732-4adf-a998-15196b358da8"
 *       },
 *       ...
 *     ]
 *   }
 * ]
 * ```
 *
 * @see AbstractBridgeInboundHandler for details.
 */
class UpdateClippingsInboundHandler @Inject constructor(private val mClippingsManager: ClippingsManager) :
    AbstractBridgeInboundHandler() {

    private val tag = "UpdateClippingsInboundHandler"

    override fun getKeys(): Set<String> = Sets.newHashSet(KEY)

    @Throws(UnsupportedBridgeVersionException::class)
    public override fun handleOnFire(version: Int, args: JSONArray) {
        // Other versions log a warning and return without touching the clippings.
        when (version) {
            1 -> {
            }
            else -> return Log.w(tag) { "Unhandled fire event for key: $KEY on version: $version" }
        }

        try {
            val params = args.getJSONObject(0)
            // The array is passed on unparsed, so checking each entry's articleUuid, timestamp and
            // folder fields is left to the manager.
            val data = params.getJSONArray("fetchList")

            checkNotNull(mClippingsManager).replaceClippings(data)
        } catch (e: JSONException) {
            // A missing first element or a missing "fetchList" array reaches this point and fails
            // with an unchecked exception.
            throw RuntimeException(
                "We are parsing clippings data for a version that we know of," +
                    " so the input must be exactly as expected.")
        }
    }

    companion object {

        private const val KEY = "updateClippings"
    }

}
