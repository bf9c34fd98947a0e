package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.R
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.presentation.billing.BarrierFragment
import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.dagger.AppScope
import com.google.common.collect.Sets
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * Displays the in-app paywall
 */
class InAppBillingBarrierInboundHandler @Inject constructor(
    private val fragment: FruitWebViewFragment,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher,
    @AppScope private val appScope: CoroutineScope
) : AbstractBridgeInboundHandler() {

    override fun handleOnFire(version: Int, args: JSONArray) {
        when (version) {
            1 -> {
                // Prevent showing barrier fragment multiple times
                if (fragment.requireActivity().supportFragmentManager.findFragmentByTag("BarrierFragment") != null) {
                    return
                }

                // The transaction runs later on the main dispatcher. By then the fragment or
                // activity may be going away, so that is checked again first.
                appScope.launch(mainDispatcher) {
                    if (fragment.isRemoving || fragment.requireActivity().isFinishing) return@launch
                    // An earlier request may have queued the barrier without it being added yet
                    val fragmentManager = fragment.requireActivity().supportFragmentManager
                    fragmentManager.executePendingTransactions()
                    if (fragmentManager.findFragmentByTag("BarrierFragment") != null) return@launch

                    val billingFragment = BarrierFragment()
                    // The first argument and its "origin" are both optional. Without them the
                    // barrier is shown with no origin set.
                    args.optJSONObject(0)?.let { argsJson ->
                        argsJson.optString("origin", null)?.let {
                            billingFragment.origin = it
                        }
                    }
                    // Adding over android.R.id.content covers the whole activity. The back stack
                    // entry lets Back remove it using the pop animations. commitAllowingStateLoss
                    // avoids an exception if the activity state was already saved.
                    fragment.requireActivity().supportFragmentManager.beginTransaction()
                        /* abc_slide_in_bottom: Slide in the new fragment from the bottom */
                        /* abc_fade_out: Fade out the current fragment */
                        /* abc_slide_in_bottom: Add 'abc_slide_in_bottom' to slide in when removing the paywall fragment */
                        /* abc_fade_out: Add 'abc_fade_out' to fade out when removing the paywall fragment */
                        .setCustomAnimations(
                            R.anim.abc_slide_in_bottom,
                            R.anim.abc_fade_out,
                            R.anim.abc_slide_in_bottom,
                            R.anim.abc_fade_out
                        )
                        .add(android.R.id.content, billingFragment, "BarrierFragment")
                        .addToBackStack(null)
                        .commitAllowingStateLoss()
                }
            }
            else -> throw UnsupportedBridgeVersionException(version)
        }
    }

    override fun getKeys() =
        Sets.newHashSet("showInAppBillingBarrier")
}
