/*
 * Base for events sent from the app to the web page. Each subclass supplies a key, a version and
 * optional args, and fire() reads all three and hands them to the WrapperBridge every time it is
 * called.
 */
package com.ft.news.presentation.webview.bridge.outbound

import com.ft.news.presentation.bridge.WrapperBridge
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Handles firing events from Application to website.
 */
abstract class OutboundEvent(
    private val mWrapperBridge: WrapperBridge
) {

    abstract val version: Int
    abstract val key: String
    abstract val args: JSONArray?

    fun fire() {
        mWrapperBridge.fireOutboundEvent(key, version, args)
    }

    /**
     * Wraps one key/value pair as a single-object array, so ("intent", "news") gives
     * [{"intent":"news"}]. Any JSONException is rethrown as an AssertionError.
     */
    protected fun getWrapperEventArgs(eventKey: String, eventValue: String): JSONArray {
        try {
            val jsonArray = JSONArray()
            val contents = JSONObject()
            contents.put(eventKey, eventValue)
            jsonArray.put(contents)
            return jsonArray
        } catch (e: JSONException) {
            throw AssertionError("This should/can never happen")
        }
    }
}
