/*
 * A Volley GET request for a JSON array. Its only header is the Cookie header holding the web
 * view's cookies for the base URL, built by CommonFunctionality.
 */
package com.ft.news.domain.network

import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.ft.news.data.endpoint.HostsManager

import org.json.JSONArray

class FruitcakeJsonArrayRequest(
    url: String,
    listener: Response.Listener<JSONArray>,
    errorListener: Response.ErrorListener,
    private val mHostsManager: HostsManager
) : JsonArrayRequest(url, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        return CommonFunctionality.getHeaders(mHostsManager)
    }
}
