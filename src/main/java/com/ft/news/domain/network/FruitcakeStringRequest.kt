/*
 * A Volley string request with a caller-chosen HTTP method. Its getHeaders returns only the Cookie
 * header built from the web view's cookies for the base URL.
 */
package com.ft.news.domain.network

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.ft.news.data.endpoint.HostsManager

class FruitcakeStringRequest(
    method: Int,
    url: String,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener,
    private val mHostsManager: HostsManager
) : StringRequest(method, url, listener, errorListener) {

    override fun getHeaders(): Map<String, String> {
        return CommonFunctionality.getHeaders(mHostsManager)
    }
}
