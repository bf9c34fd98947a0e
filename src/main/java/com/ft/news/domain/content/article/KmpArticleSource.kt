/*
 * Satisfies the ArticleSource contract without storing or fetching anything. Every read returns
 * null, every sync does no work, and removal deletes nothing. While the kmp flag is on,
 * ArticleHandler sends all calls here.
 */
package com.ft.news.domain.content.article

import android.content.SyncResult
import com.ft.news.shared.misc.CancelledException
import com.ft.news.shared.misc.MutableBoolean
import org.json.JSONObject
import javax.inject.Inject

class KmpArticleSource @Inject constructor(
) : ArticleSource {

    override fun getArticle(jsonObject: JSONObject): JSONObject? {
        // Callers going through ArticleHandler get null for every article while the kmp flag is
        // on.
        return null
    }

    override fun syncArticle(
        id: String,
        lastUpdated: Long,
        cacheKey: String,
        cancelled: MutableBoolean,
        syncEventParams: MutableMap<String, Any>
    ) {
    }

    @Throws(CancelledException::class)
    override fun syncArticles(
        syncResult: SyncResult,
        cancelled: MutableBoolean,
        syncType: String,
        syncEventParams: MutableMap<String, Any>
    ): Boolean {
        // ArticleHandler returns this false to its own caller unchanged.
        return false
    }

    override fun removeArticles() {
    }
}
