/*
 * Builds share text from the title and url of the web app's share message and passes it, with the
 * title, to the fragment's shareArticle. Only version 1 is accepted.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.google.common.collect.Sets
import org.json.JSONArray
import org.json.JSONException
import javax.inject.Inject

class ShareArticleInboundHandler @Inject constructor(private val fragment: FruitWebViewFragment) : AbstractBridgeInboundHandler() {
    override fun handleOnFire(version: Int, args: JSONArray) {
        when(version) {
            1 -> {
                try {
                    val title = args.getJSONObject(0).getString("title")
                    val url = args.getJSONObject(0).getString("url")
                    val shareText = "$title - $url via @FT"

                    fragment.shareArticle(shareText, title)
                } catch (e: JSONException) {
                    throw RuntimeException("We are parsing gift article share data for a version that we know of, " +
                            "so the input must be exactly as expected.")
                }
            }
            else -> throw UnsupportedBridgeVersionException(version)
        }
    }

    override fun getKeys(): Set<String> {
        return Sets.newHashSet("share")
    }
}
