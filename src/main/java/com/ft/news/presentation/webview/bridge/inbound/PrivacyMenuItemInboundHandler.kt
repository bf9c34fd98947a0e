/*
 * Saves the title, link and type of a privacy menu item sent by the web page into the default
 * SharedPreferences under the manage_cookie_* keys. Each message replaces all three stored values.
 */
package com.ft.news.presentation.webview.bridge.inbound

import android.content.Context
import androidx.preference.PreferenceManager
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.google.common.collect.Sets
import javax.inject.Inject
import org.json.JSONArray

internal class PrivacyMenuItemInboundHandler @Inject constructor(
    private val context: Context
) : AbstractBridgeInboundHandler() {

    override fun getKeys(): Set<String> = Sets.newHashSet("privacyMenuItems")

    @Throws(UnsupportedBridgeVersionException::class)
    override fun handleOnFire(version: Int, args: JSONArray) {
        if (version != 1) throw UnsupportedBridgeVersionException(version)

        // optString yields an empty string for a missing key, so an absent field still overwrites
        // the earlier stored value.
        val title = args.optJSONObject(0).optString("title");
        val link = args.optJSONObject(0).optString("link");
        val type = args.optJSONObject(0).optString("type");

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        // apply() updates the in-memory preferences at once and writes to disk in the background.
        sharedPreferences.edit()
            .putString("manage_cookie_title", title)
            .putString("manage_cookie_link", link)
            .putString("manage_cookie_type", type)
            .apply()
    }
}
