/*
 * Throws for any bridge version other than 1, then, only on API 33 (TIRAMISU) and above, delegates
 * to the hosting MainActivity; on older releases the call returns with no effect and args are
 * never read.
 */
package com.ft.news.presentation.webview.bridge.inbound

import android.os.Build
import androidx.fragment.app.Fragment
import com.ft.news.presentation.main.MainActivity
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.google.common.collect.Sets
import javax.inject.Inject
import org.json.JSONArray

/**
 * Launches the request permissions flow of [MainActivity] on Android 13 and above.
 */
class LaunchRequestPermissionsFlowInboundHandler @Inject constructor(private val fragment: Fragment) : AbstractBridgeInboundHandler() {

    override fun handleOnFire(version: Int, args: JSONArray) {
        if (version != 1) {
            throw UnsupportedBridgeVersionException(version)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The cast throws ClassCastException if the fragment sits in another activity, and
            // requireActivity throws IllegalStateException if it is detached.
            val activity = fragment.requireActivity() as MainActivity
            activity.launchRequestPermissionsFlow()
        }
    }

    override fun getKeys() = Sets.newHashSet(BRIDGE_METHOD)

    companion object {
        private const val BRIDGE_METHOD = "launchRequestPermissionsFlow"
    }
}
