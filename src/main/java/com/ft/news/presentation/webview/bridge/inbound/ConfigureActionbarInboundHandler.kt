package com.ft.news.presentation.webview.bridge.inbound

import androidx.fragment.app.Fragment
import com.ft.news.presentation.main.MainActivity
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.google.common.collect.Sets
import org.json.JSONArray
import org.json.JSONException
import javax.inject.Inject

/**
 * Inbound mEventHandler to register interest in the action bar configuration request from web
 */
class ConfigureActionbarInboundHandler @Inject constructor(private val mFragment: Fragment) :
        AbstractBridgeInboundHandler() {

    /**
     * Unlike handlers that log and ignore other versions, this one throws for anything but version
     * 2.
     */
    override fun handleOnFire(version: Int, args: JSONArray) {
        // Check the version - this is able to process a pure v2 payload
        if (version != 2) {
            throw UnsupportedBridgeVersionException(version)
        }
        try {
            args.getJSONObject(0).let {
                // Configure the action bar background colours
                val bgColour = it.optString("actionbarColour", "#FF000000")
                // A missing actionbarColour falls back to "#FF000000". A missing separatorColour
                // is passed as an empty string.
                val separatorColour = it.optString("separatorColour", "")
                // requireActivity throws if the fragment is detached, and the cast requires a
                // MainActivity. A null helper makes the call a no-op.
                val activity = mFragment.requireActivity()
                (activity as MainActivity).actionbarConfigurationHelper?.configureActionbarBackgrounds(bgColour, separatorColour)
            }
        } catch (e: JSONException) {
            // JSONException can only come from getJSONObject(0), when args is empty or its first
            // element is not an object.
            throw RuntimeException(e)
        }
    }

    override fun getKeys() = Sets.newHashSet(KEY)

    private companion object {
        const val KEY = "configureActionbarBackground"
    }
}
