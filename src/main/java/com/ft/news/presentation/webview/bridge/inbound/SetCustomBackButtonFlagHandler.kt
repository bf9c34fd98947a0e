/*
 * Stores the web app's setCustomBackButtonFlag choice in SharedPreferences through
 * CustomBackButtonHelper, and only version 1 is accepted.
 */
package com.ft.news.presentation.webview.bridge.inbound

import android.content.SharedPreferences
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.google.common.collect.Sets
import org.json.JSONArray
import javax.inject.Inject

class SetCustomBackButtonFlagHandler @Inject constructor(
    private val prefs: SharedPreferences) : AbstractBridgeInboundHandler() {
        override fun handleOnFire(version: Int, args: JSONArray) {
            when (version) {
                1 -> {
                    // A missing or non-boolean "enabled" gives false. A missing or non-object
                    // first argument throws JSONException.
                    val value = args.getJSONObject(0).optBoolean("enabled", false)

                    CustomBackButtonHelper.setCustomBackButtonEnabled(prefs, value)
                }
                else -> throw UnsupportedBridgeVersionException(version)
            }
        }

        override fun getKeys(): HashSet<String> {
            return Sets.newHashSet("setCustomBackButtonFlag")
        }
    }
