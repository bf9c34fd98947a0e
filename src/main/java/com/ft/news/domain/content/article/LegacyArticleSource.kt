/*
 * Serves articles from ContentRepo and passes all syncing to ArticlesSyncer. The syncer is wrapped
 * in dagger Lazy, so it is created on the first sync call and reused after that. Reading and
 * removing articles use the repository directly.
 */
package com.ft.news.domain.content.article

import android.content.SyncResult
import com.ft.news.data.api.ContentRepo
import com.ft.news.domain.sync.ArticlesSyncer
import com.ft.news.shared.misc.CancelledException
import com.ft.news.shared.misc.MutableBoolean
import dagger.Lazy
import org.json.JSONException
import org.json.JSONObject
import javax.inject.Inject

class LegacyArticleSource @Inject constructor(
    private val contentRepo: ContentRepo,
    private val articlesSyncer: Lazy<ArticlesSyncer>
) : ArticleSource {

    @Throws(JSONException::class)
    override fun getArticle(jsonObject: JSONObject): JSONObject? {
        // org.json getString throws JSONException if the "article" key is absent, so callers must
        // handle it.
        val articleId = jsonObject.getString("article")
        return contentRepo.getArticle(articleId)
    }

    @Throws(CancelledException::class)
    override fun syncArticle(
        id: String,
        lastUpdated: Long,
        cacheKey: String,
        cancelled: MutableBoolean,
        syncEventParams: MutableMap<String, Any>
    ) {
        // Lazy.get builds the syncer the first time it is called and returns the same instance on
        // later calls.
        articlesSyncer.get()
            .syncArticle(id, lastUpdated, cacheKey, cancelled, syncEventParams)
    }

    @Throws(CancelledException::class)
    override fun syncArticles(
        syncResult: SyncResult,
        cancelled: MutableBoolean,
        syncType: String,
        syncEventParams: MutableMap<String, Any>
    ): Boolean {
        return articlesSyncer.get()
            .syncArticles(syncResult, cancelled, syncType, syncEventParams)
    }

    override fun removeArticles() {
        // The ids are fetched once before the loop, and each one is then deleted. An empty list
        // deletes nothing.
        val articleIds = contentRepo.articleIds
        for (id in articleIds)
            contentRepo.deleteArticle(id)
    }
}
