/*
 * A Volley JSON object request with a caller-chosen method and an optional body, whose only header
 * holds the cookies for the base URL. It is declared open, so subclasses inherit this header
 * unless they override getHeaders.
 */
package com.ft.news.domain.network

import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.ft.news.data.endpoint.HostsManager

import org.json.JSONObject

open class FruitcakeJsonObjectRequest(
    method: Int,
    url: String,
    jsonRequest: JSONObject?,
    listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener,
    private val mHostsManager: HostsManager
) : JsonObjectRequest(method, url, jsonRequest, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        return CommonFunctionality.getHeaders(mHostsManager)
    }
}
