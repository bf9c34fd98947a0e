/*
 * Handles the "aiTransformationsLoaded" bridge message. It compares the article id sent by the
 * page with the slug taken from the URL the fragment's web view originally loaded. When they
 * match, it records the slug in the fragment's aiTransformations, has the activity rebuild its
 * options menu, and logs a view event to Spoor.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.presentation.main.ArticleUriHelper
import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.UIEvent
import com.google.common.collect.Sets
import javax.inject.Inject
import org.json.JSONArray

class AITransformationLoadedInboundHandler @Inject constructor(
    private val fragment: FruitWebViewFragment,
) : AbstractBridgeInboundHandler() {

    override fun getKeys() = Sets.newHashSet("aiTransformationsLoaded")

    /**
     * Only version 1 is acted on; any other version falls through the when without throwing, so
     * the base class never logs it as unsupported.
     */
    override fun handleOnFire(version: Int, args: JSONArray) {
        when (version) {
            1 -> {
                val aiTransformationsDataJson = args.optJSONObject(0)
                val articleId = aiTransformationsDataJson.optString("articleId")
                val urlNow = fragment.mWebView?.originalUrl
                val slug = ArticleUriHelper.getSlugFromUrl(urlNow)

                // The message must describe the article the web view is showing, and the null
                // check lets slug be used as a non-null value below.
                if (slug == articleId && slug != null) {
                    fragment.aiTransformations.add(slug)
                    // Recreating the menu lets menu code see the slug that was just added.
                    fragment.requireActivity().invalidateOptionsMenu()
                    Spoor.track(UIEvent(
                        category = "ai-transformation-button",
                        action = "view",
                        mapOf("domPathTokens" to listOf(
                            mapOf(
                                "data-trackable" to "ai-transformations-sparkle-icon",
                                "text" to "ai-transformations-sparkle-icon",
                            )
                        ))
                    ))
                }
            }
        }
    }
}
