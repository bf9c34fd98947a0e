/*
 * Returns an article for the bridge's "article" query by passing the request data to
 * ArticleHandler. Versions below 5 throw UnsupportedBridgeVersionException.
 */
package com.ft.news.presentation.webview.bridge

import com.ft.news.data.api.ArticleVersionUpgradeHelper
import com.ft.news.domain.content.article.ArticleHandler
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

class GetArticleHandler @Inject constructor(
    private val articleVersionUpgradeHelper: ArticleVersionUpgradeHelper,
    private val articleHandler: ArticleHandler
) : AbstractBridgeGetHandler() {

    override fun getKey() = "article"

    override fun handle(version: Int, data: JSONObject): JSONObject? {
        if (version < 5) {
            throw UnsupportedBridgeVersionException(version)
        }

        return try {
            // The requested version is recorded on the shared upgrade helper before the article is
            // fetched.
            articleVersionUpgradeHelper.suggestedDownloadVersion = version
            articleHandler.getArticle(data)
        } catch (e: JSONException) {
            // JSON errors are rethrown unchecked, so the caller sees a RuntimeException that wraps
            // the JSONException.
            throw RuntimeException(e)
        }
    }
}
