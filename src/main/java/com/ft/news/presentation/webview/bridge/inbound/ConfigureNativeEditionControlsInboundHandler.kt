package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.presentation.main.MainActivity
import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.shared.utils.Log
import com.google.common.collect.Sets
import org.json.JSONArray
import org.json.JSONException
import javax.inject.Inject

/**
 * Inbound mEventHandler to register interest in the native edition controls configuration
 */
class ConfigureNativeEditionControlsInboundHandler @Inject constructor(private val fragment: FruitWebViewFragment) :
        AbstractBridgeInboundHandler() {
    private val tag = javaClass.simpleName

    override fun handleOnFire(version: Int, args: JSONArray) {
        // Only version 1 is handled. Any other version is logged and ignored.
        if (version != 1) {
            Log.w(tag) { "Unhandled fire event for key: $KEY on version: $version" }
            return
        }
        try {
            args.getJSONObject(0).let {
                // Extract the values
                val switchLabel = it.optString("overflowEditionSwitchLabel", "")

                // The label is read only to warn. Its value is never applied.
                if (switchLabel != "") {
                    // The edition label is no longer set via this payload since it will
                    // always be the same, so this field is always ignored.
                    Log.w(tag) { "overflowEditionSwitchLabel is no longer supported since since the label will always be the same, ignoring..." }
                }

                // Tell the main activity to re-configure the edition switch
                (fragment.activity as MainActivity).updateOverflowEditionSwitch()
                // The cast above throws if there is no MainActivity. The menu is rebuilt after the
                // switch update so it reflects the new switch state.
                fragment.activity?.invalidateOptionsMenu()
            }
        } catch (e: JSONException) {
            // Only getJSONObject(0) can throw, when args is empty or its first element is not an
            // object.
            throw AssertionError(e.stackTrace)
        }
    }

    override fun getKeys() = Sets.newHashSet(KEY)

    companion object {
        private const val KEY = "configureNativeEditionControls"
    }
}
