/*
 * Sets the operations that ArticleHandler needs from a backing store: reading one article from a
 * JSON request, syncing one or all articles, and deleting all stored articles.
 */
package com.ft.news.domain.content.article

import android.content.SyncResult
import com.ft.news.shared.misc.CancelledException
import com.ft.news.shared.misc.MutableBoolean
import org.json.JSONException
import org.json.JSONObject

interface ArticleSource {
    /**
     * A null result means this source has no article for the request.
     */
    @Throws(JSONException::class)
    fun getArticle(jsonObject: JSONObject): JSONObject?
    @Throws(CancelledException::class)
    fun syncArticle(
        id: String,
        lastUpdated: Long,
        cacheKey: String,
        cancelled: MutableBoolean,
        syncEventParams: MutableMap<String, Any>
    )
    @Throws(CancelledException::class)
    fun syncArticles(
        syncResult: SyncResult,
        cancelled: MutableBoolean,
        syncType: String,
        syncEventParams: MutableMap<String, Any>
    ): Boolean
    /**
     * Unlike the other members, this declares no checked exception.
     */
    fun removeArticles()
}
