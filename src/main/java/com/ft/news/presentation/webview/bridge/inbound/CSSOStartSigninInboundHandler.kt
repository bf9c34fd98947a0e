/*
 * Handles the cssoStartSignin bridge message by opening the "endpoint" string from the first
 * argument object through ExternalWebLinkOpener, using the WebView fragment's context. Only
 * version 1 is accepted, and if there is no argument object nothing is opened.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.app.ExternalWebLinkOpener
import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.google.common.collect.Sets
import org.json.JSONArray
import javax.inject.Inject

class CSSOStartSigninInboundHandler @Inject constructor(
    private val fragment: FruitWebViewFragment
) : AbstractBridgeInboundHandler() {
    /**
     * Dagger sets this field after the constructor runs. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mExternalWebLinkOpener: ExternalWebLinkOpener
    override fun handleOnFire(version: Int, args: JSONArray) {
        if (version != 1) {
            throw UnsupportedBridgeVersionException(version)
        }
        val args = args.optJSONObject(0)
        if (args != null) {
            val endpoint = args.optString("endpoint")
            endpoint?.let {
                // requireContext throws IllegalStateException if the fragment is not attached when
                // the message arrives.
                mExternalWebLinkOpener.openExternalLink(
                    fragment.requireContext(),
                    it,
                    null,
                    false
                )
            }
        }
    }

    override fun getKeys(): Set<String> = Sets.newHashSet("cssoStartSignin")
}
