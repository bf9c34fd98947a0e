/*
 * Serves images from the local content repository. Lookups build a composite key from the image
 * JSON, syncing is handed to ImagesSyncer unchanged, and removal deletes every image id the
 * repository lists.
 */
package com.ft.news.domain.content.image

import android.content.SyncResult

import com.ft.news.data.api.ContentRepo
import com.ft.news.domain.sync.ImagesSyncer
import com.ft.news.shared.misc.CancelledException
import com.ft.news.shared.misc.MutableBoolean

import javax.inject.Inject

import org.json.JSONObject

class LegacyImageSource @Inject constructor(private val contentRepo: ContentRepo, private val imagesSyncer: ImagesSyncer) : ImageSource {

    override fun getImage(jsonObject: JSONObject): JSONObject? {
        // For example, id "a1", type "thumb" and no size give "a1_thumb_unknownSize". A missing id
        // or type makes getString throw JSONException.
        val id = "${jsonObject.getString("id")}_${jsonObject.getString("type")}_${jsonObject.optString("size","unknownSize")}"
        return contentRepo.getImage(id)
    }

    @Throws(CancelledException::class)
    override fun syncImages(syncResult: SyncResult, cancelled: MutableBoolean, syncType: String, syncEventParams: MutableMap<String, Any>): Boolean =
        imagesSyncer.syncImages(syncResult, cancelled, syncType, syncEventParams)

    override fun removeImages() {
        contentRepo.getImageIds().forEach { contentRepo.deleteImage(it) }
    }

}
