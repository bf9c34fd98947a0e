/*
 * Saves the isUnderCCPA flag from version 1 ccpaLegislation messages into the default shared
 * preferences under the same key.
 */
package com.ft.news.presentation.webview.bridge.inbound

import android.content.Context
import androidx.preference.PreferenceManager
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.google.common.collect.Sets
import org.json.JSONArray
import javax.inject.Inject

class CcpaLegislationInboundHandler @Inject constructor(
    private val context: Context
) : AbstractBridgeInboundHandler() {
    override fun handleOnFire(version: Int, args: JSONArray) {
        if (version != 1) {
            throw UnsupportedBridgeVersionException(version)
        }
        val args = args.optJSONObject(0)
        if (args != null) {
            // optBoolean gives false when the key is missing or cannot be read as a boolean, so
            // such a message clears the flag. A missing argument object leaves the stored value
            // unchanged.
            val isInCCPA = args.optBoolean("isUnderCCPA")
            PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("isUnderCCPA", isInCCPA)
                .apply()
        }
    }

    override fun getKeys(): Set<String> = Sets.newHashSet("ccpaLegislation")
}
