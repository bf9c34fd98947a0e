package com.ft.news.domain.content.image

import android.content.SyncResult
import com.ft.news.shared.misc.CancelledException
import com.ft.news.shared.misc.MutableBoolean
import org.json.JSONException
import org.json.JSONObject

/**
 * Shared contract that lets ImageHandler swap the legacy and kmp sources, as ArticleSource does.
 */
interface ImageSource {
    @Throws(JSONException::class)
    fun getImage(jsonObject: JSONObject): JSONObject?
    @Throws(CancelledException::class)
    fun syncImages(
        syncResult: SyncResult,
        cancelled: MutableBoolean,
        syncType: String,
        syncEventParams: MutableMap<String, Any>
    ): Boolean
    fun removeImages()

    companion object {
        const val IMAGE_CONTENT_TYPE = "image"
    }
}
