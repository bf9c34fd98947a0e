/*
 * Routes every ArticleSource call to either the kmp or the legacy source, depending on the policy
 * flag checked by isKmpOfflineArticleSupportEnabled. The flag is read again on each call rather
 * than stored, so a change takes effect from the next call onward. Syncing all articles also
 * clears the other source's stored articles, so after a flag change only the active source keeps
 * copies.
 */
package com.ft.news.domain.content.article

import android.content.SyncResult
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.domain.policyengine.isKmpOfflineArticleSupportEnabled
import com.ft.news.shared.misc.CancelledException
import com.ft.news.shared.misc.MutableBoolean
import org.json.JSONException
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Named

class ArticleHandler @Inject constructor(
    private val policyEngineHelper: PolicyEngineHelper,
    @Named("legacy")legacyArticleSource: ArticleSource,
    @Named("kmp") kmpArticleSource: ArticleSource
) : ArticleSource {

    private val legacyArticleSource = legacyArticleSource
    private val kmpArticleSource = kmpArticleSource

    @Throws(JSONException::class)
    override fun getArticle(jsonObject: JSONObject): JSONObject? {
        // Reading the flag here, not once in the constructor, means reads follow the current
        // policy; a flag change between a sync and a read sends the read to the other source.
        return if (policyEngineHelper.isKmpOfflineArticleSupportEnabled()) kmpArticleSource.getArticle(jsonObject)
        else legacyArticleSource.getArticle(jsonObject)
    }

    @Throws(CancelledException::class)
    override fun syncArticle(
        id: String,
        lastUpdated: Long,
        cacheKey: String,
        cancelled: MutableBoolean,
        syncEventParams: MutableMap<String, Any>
    ) {
        if (policyEngineHelper.isKmpOfflineArticleSupportEnabled())
            kmpArticleSource.syncArticle(
                id,
                lastUpdated,
                cacheKey,
                cancelled,
                syncEventParams
            )
        else legacyArticleSource.syncArticle(
            id,
            lastUpdated,
            cacheKey,
            cancelled,
            syncEventParams
        )
    }

    @Throws(CancelledException::class)
    override fun syncArticles(
        syncResult: SyncResult,
        cancelled: MutableBoolean,
        syncType: String,
        syncEventParams: MutableMap<String, Any>
    ): Boolean {
        // The inactive source is cleared on every full sync, not only just after a flag change, so
        // stale copies from the previous source cannot linger.
        return if (policyEngineHelper.isKmpOfflineArticleSupportEnabled()) {
            legacyArticleSource.removeArticles()
            // The Boolean result comes straight from the active source; this method adds nothing
            // to it.
            kmpArticleSource.syncArticles(
                syncResult,
                cancelled,
                syncType,
                syncEventParams
            )
        } else {
            // This mirrors the kmp branch: with the flag off, the kmp source's articles are
            // removed before the legacy sync runs.
            kmpArticleSource.removeArticles()
            legacyArticleSource.syncArticles(
                syncResult,
                cancelled,
                syncType,
                syncEventParams
            )
        }
    }

    @Throws(CancelledException::class)
    override fun removeArticles() {
        // Only the active source is cleared here; the other source's articles are removed by
        // syncArticles.
        if (policyEngineHelper.isKmpOfflineArticleSupportEnabled())
            kmpArticleSource.removeArticles() else
            legacyArticleSource.removeArticles()
    }
}
