/*
 * A Volley image request that sends the web view's cookies for the base URL, like the other
 * request types in this package.
 */
package com.ft.news.domain.network

import android.graphics.Bitmap

import com.android.volley.Response
import com.android.volley.toolbox.ImageRequest
import com.ft.news.data.endpoint.HostsManager

class FruitcakeImageRequest(
    url: String,
    listener: Response.Listener<Bitmap>,
    maxWidth: Int,
    maxHeight: Int,
    decodeConfig: Bitmap.Config?,
    errorListener: Response.ErrorListener,
    private val mHostsManager: HostsManager
) : ImageRequest(url, listener, maxWidth, maxHeight, decodeConfig, errorListener) {

    /**
     * Replaces Volley's default headers with just the single Cookie header.
     */
    override fun getHeaders(): Map<String, String> {
        return CommonFunctionality.getHeaders(mHostsManager)
    }
}
