/*
 * Chooses between two image sources, legacy and KMP, by reading the policy flag on every call, so
 * a flag change takes effect at the next call without rebuilding this object. Reads and removals
 * go only to the active source, while a sync first clears the inactive one.
 */
package com.ft.news.domain.content.image

import android.content.SyncResult
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.domain.policyengine.isKmpOfflineImageSupportEnabled
import com.ft.news.shared.misc.CancelledException
import com.ft.news.shared.misc.MutableBoolean
import javax.inject.Inject
import javax.inject.Named
import org.json.JSONException
import org.json.JSONObject

class ImageHandler @Inject constructor(
    private val policyEngineHelper: PolicyEngineHelper,
    @Named("legacy") private val legacyImageSource: ImageSource,
    @Named("kmp") private val kmpImageSource: ImageSource
) : ImageSource {
    @Throws(JSONException::class)
    override fun getImage(jsonObject: JSONObject): JSONObject? {
        return if (policyEngineHelper.isKmpOfflineImageSupportEnabled()) {
            kmpImageSource.getImage(jsonObject)
        } else {
            legacyImageSource.getImage(jsonObject)
        }
    }

    @Throws(CancelledException::class)
    override fun syncImages(syncResult: SyncResult, cancelled: MutableBoolean, syncType: String, syncEventParams: MutableMap<String, Any>): Boolean {
        val successful: Boolean
        // Clearing the other source before syncing keeps stored images in only one source after a
        // switch. The returned result is that of the active source's sync alone.
        if (policyEngineHelper.isKmpOfflineImageSupportEnabled()) {
            legacyImageSource.removeImages()
            successful = kmpImageSource.syncImages(syncResult, cancelled, syncType, syncEventParams)
        } else {
            kmpImageSource.removeImages()
            successful = legacyImageSource.syncImages(syncResult, cancelled, syncType, syncEventParams)
        }

        return successful
    }

    @Throws(CancelledException::class)
    override fun removeImages() {
        // Only the active source is cleared; images left in the inactive one are removed at the
        // next sync.
        if (policyEngineHelper.isKmpOfflineImageSupportEnabled()) {
            kmpImageSource.removeImages()
        } else {
            legacyImageSource.removeImages()
        }
    }
}
