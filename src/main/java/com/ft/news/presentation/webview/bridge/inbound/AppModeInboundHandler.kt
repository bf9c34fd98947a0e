/*
 * Saves the app mode reported by the "appModeChanged" message to shared preferences and sets it as
 * a Spoor context property; versions other than 1 are ignored.
 */
package com.ft.news.presentation.webview.bridge.inbound

import android.content.SharedPreferences
import com.ft.spoor.client.Spoor
import com.google.common.collect.Sets
import javax.inject.Inject
import org.json.JSONArray

class AppModeInboundHandler @Inject constructor(
    private val sharedPreferences: SharedPreferences
) : AbstractBridgeInboundHandler() {
    override fun getKeys(): Set<String> = Sets.newHashSet("appModeChanged")

    override fun handleOnFire(version: Int, args: JSONArray) {
        when (version) {
            1 -> {
                // If the first argument is missing or is not an object, handling stops and nothing
                // is saved.
                val message = args.optJSONObject(0) ?: return
                // An absent "mode" field is stored as "main".
                val mode = message.optString("mode", "main")
                sharedPreferences.edit().putString(KEY_APP_MODE, mode).apply()
                Spoor.setContextProperty("app_mode", mode)
            }
        }
    }

    companion object {
        private const val KEY_APP_MODE = "app_mode"
    }
}
