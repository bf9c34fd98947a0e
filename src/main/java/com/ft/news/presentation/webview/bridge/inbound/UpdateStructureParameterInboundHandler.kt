/*
 * Handles the "updateStructureParameters" bridge message. Every entry of the first argument's
 * "requestData" object is copied into a string map, which is then passed to
 * StructureManager.updateStructureParameters. A missing requestData object raises
 * IllegalArgumentException, while a JSON failure raises AssertionError. Versions other than 1 are
 * only logged.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.domain.structure.StructureManager
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.utils.Log
import com.google.common.collect.Sets
import java.util.HashMap
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONException

/**
 * Message data representation:
 *
 * ```
 * [
 *    {
 *       "requestData": {
 *          "key": "value"
 *       }
 *    }
 * ]
 * ```
 * @see AbstractBridgeInboundHandler for details
 */
class UpdateStructureParameterInboundHandler @Inject constructor(
    private val mStructureManager: StructureManager
) : AbstractBridgeInboundHandler() {

    private val tag = "UpdateStructureParameterInboundHandler"

    override fun getKeys(): Set<String> = Sets.newHashSet(KEY)

    @Throws(UnsupportedBridgeVersionException::class)
    public override fun handleOnFire(version: Int, args: JSONArray) =
        when (version) {
            1 -> try {
                val params = args.getJSONObject(0)
                // optJSONObject returns null when the key is missing or its value is not an
                // object, and the elvis turns that into IllegalArgumentException. That exception
                // is not caught by the JSONException handler below.
                val requestData = params.optJSONObject("requestData")
                    ?: throw IllegalArgumentException(
                        "The webapp must specify a requestData object when" +
                                " requesting that the structure parameters be updated"
                    )
                // The object is flattened into a plain map. An empty requestData gives an empty
                // map, which is still passed on.
                val requestDataMap: MutableMap<String, String> = HashMap()
                val keys = requestData.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // getString converts non-string values to text, so {"page": 3} is stored as
                    // "3".
                    val value = requestData.getString(key)
                    requestDataMap[key] = value
                }
                mStructureManager.updateStructureParameters(requestDataMap)
            } catch (e: JSONException) {
                throw AssertionError(
                    "We are parsing JSON that we are sure is valid and we know what it" +
                            " contains, so there should never be a case where we fail" +
                            " parsing it!"
                )
            }
            else -> Log.w(tag) { "Unhandled fire event for key: $KEY on version: $version" }
        }

    companion object {

        private const val KEY = "updateStructureParameters"
    }

}
