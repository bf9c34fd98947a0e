/*
 * Returns the saved structure JSON from StructureManager for the bridge's "structure" key, which
 * may be null. Any version other than 1 throws UnsupportedBridgeVersionException.
 */
package com.ft.news.presentation.webview.bridge

import com.ft.news.domain.structure.StructureManager
import javax.inject.Inject
import org.json.JSONObject

class GetStructureHandler @Inject constructor(private val mStructureManager: StructureManager) : AbstractBridgeGetHandler() {

    override fun getKey() = "structure"

    override fun handle(version: Int, data: JSONObject): JSONObject? {
        if (version != 1) {
             throw UnsupportedBridgeVersionException(version)
        }
        return mStructureManager.savedStructureOrNull
    }
}
