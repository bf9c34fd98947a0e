/*
 * Reports StructureManager's structure last-modified date for the bridge's
 * "structureLastModifiedDate" key, which may be null. Only version 1 is accepted; any other
 * version throws UnsupportedBridgeVersionException.
 */
package com.ft.news.presentation.webview.bridge

import com.ft.news.domain.structure.StructureManager
import javax.inject.Inject
import org.json.JSONObject

class GetStructureLastModifiedDateHandler @Inject constructor(private val mStructureManager: StructureManager) : AbstractBridgeGetHandler() {

    override fun getKey() = "structureLastModifiedDate"

    override fun handle(version: Int, data: JSONObject): Long? {
        if (version != 1) {
            throw UnsupportedBridgeVersionException(version)
        }
        return mStructureManager.structureLastModifiedDate
    }
}
