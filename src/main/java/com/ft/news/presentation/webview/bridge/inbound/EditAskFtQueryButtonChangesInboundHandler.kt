/*
 * Reads the Ask FT query button's visibility and enabled flags from the first bridge argument,
 * treating missing flags as false, and hands both to the web view fragment whatever the version.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.presentation.webview.FruitWebViewFragment
import com.google.common.collect.Sets
import javax.inject.Inject
import org.json.JSONArray

/**
 * Handles the changes in Ask FT Query button in UI
 */
class EditAskFtQueryButtonChangesInboundHandler @Inject constructor(
    private val fragment: FruitWebViewFragment
) : AbstractBridgeInboundHandler() {
    override fun handleOnFire(version: Int, args: JSONArray) {
        // Throws if args is empty or its first item isn't a JSON object.
        val jsonData = args.getJSONObject(0)
        val isVisible = jsonData.optBoolean("isVisible", false)
        val newIsEnabled = jsonData.optBoolean("isEnabled", false)
        fragment.onChangeAskFtQueryButton(isVisible, newIsEnabled)
    }

    override fun getKeys() =
        Sets.newHashSet("editAskFtQueryButtonChanges")
}
