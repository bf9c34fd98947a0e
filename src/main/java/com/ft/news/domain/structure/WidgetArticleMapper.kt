/*
 * Maps the structure's "widget" array to WidgetArticleEntity rows and skips elements that have no
 * uuid. index keeps the array position, so skipped elements leave gaps: if element 1 lacks a uuid,
 * the rows get indexes 0 and 2. A missing array or a non-object element throws JSONException.
 */
package com.ft.news.domain.structure

import com.ft.news.data.local.entity.WidgetArticleEntity
import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
internal fun JSONObject.toWidgetArticleEntities(): List<WidgetArticleEntity> {
    val jsonArray = getJSONArray("widget")
    return buildList {
        for (index in 0 until jsonArray.length()) {
            val articleElement = jsonArray.getJSONObject(index)
            if (!articleElement.has("uuid")) {
                continue
            }
            val imageElement = articleElement.optJSONObject("image")
            add(
                WidgetArticleEntity(
                    uuid = articleElement.getString("uuid"),
                    index = index.toLong(),
                    title = articleElement.optString("title"),
                    body = articleElement.optString("body"),
                    imageUrl = imageElement?.optString("url"),
                    null,
                )
            )
        }
    }
}
