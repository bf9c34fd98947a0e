/*
 * Handles the "upgradeFromBarrier" bridge message by mapping the "product" code to a fixed
 * subscription id and asking the hosting MainActivity to upgrade to it. Only the codes "m" and "y"
 * map to an id. Any other code, a missing argument, or a fragment not hosted by MainActivity turns
 * the message into a silent no-op. Versions other than 1 are only logged.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.presentation.main.MainActivity
import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.utils.Log
import com.google.common.collect.Sets
import javax.inject.Inject
import org.json.JSONArray

/**
 * Message data representation:
 *
 * ```
 * [
 *   {
 *     "product": "m"
 *   }
 * ]
 * ```
 *
 * @see AbstractBridgeInboundHandler for details.
 */
class UpgradeFromBarrierInboundHandler @Inject constructor(
    private val fragment: FruitWebViewFragment
) : AbstractBridgeInboundHandler() {

    private val tag = "UpgradeFromBarrierInboundHandler"

    override fun getKeys(): Set<String> = Sets.newHashSet(KEY)

    @Throws(UnsupportedBridgeVersionException::class)
    public override fun handleOnFire(version: Int, args: JSONArray) {
        when (version) {
            1 -> {

                // Both optJSONObject and optString avoid exceptions. A missing first object
                // becomes "" through the elvis, and a missing product field also gives "".
                val product: String = args.optJSONObject(0)?.optString("product") ?: ""

                (product
                    .takeIf { it == "m" }
                    ?.let { "ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14" }
                    ?: run {
                        // This branch is reached only when the code is not "m". It yields null for
                        // anything other than "y", which skips the upgrade.
                        product
                            .takeIf { it == "y" }
                            ?.let { "ft.com_2019rrp_p1y_premium_android_app_track_2019.02.14" }
                    })
                    ?.let { subscriptionId ->
                        (fragment.activity as? MainActivity)?.let {
                            // The safe cast gives null when the fragment is detached or hosted by
                            // another activity, so no upgrade starts in that case.
                            it.upgradeSubscriptionTo(subscriptionId)
                        }
                    }
            }
            else -> Log.w(tag) { "Unhandled fire event for key: $KEY on version: $version" }
        }
    }

    companion object {

        private const val KEY = "upgradeFromBarrier"
    }

}
