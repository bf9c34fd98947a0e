package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.R
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.presentation.billing.UpgradeBarrierFragment
import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.dagger.AppScope
import com.google.common.collect.Sets
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray

class InAppBillingUpgradeBarrierInboundHandler
@Inject
constructor(
    private val fragment: FruitWebViewFragment,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher,
    @AppScope private val appScope: CoroutineScope,
) : AbstractBridgeInboundHandler() {

  override fun handleOnFire(version: Int, args: JSONArray) {
    if (version != 1) {
      throw UnsupportedBridgeVersionException(version)
    }
    // A fire that arrives while a fragment with this tag is already in the activity's manager is
    // ignored. The check runs now, but the add only runs later inside the coroutine.
    if (fragment.requireActivity()
        .supportFragmentManager
        .findFragmentByTag(FRAGMENT_TAG) != null) {
      // Fragment already shown. Don't show it again.
      return
    }

    // appScope is not tied to the fragment's lifecycle, so the state checks must happen inside the
    // coroutine rather than before it.
    appScope.launch(mainDispatcher) {
      // Skip showing the barrier if the fragment is being removed or its activity is finishing.
      if (!fragment.isRemoving && !fragment.requireActivity().isFinishing) {
        val upgradeBarrierFragment = UpgradeBarrierFragment()
        // When args is empty or its first element is not an object, this is null and the barrier
        // keeps its default origin, as it does when "origin" is missing.
        val params = args.optJSONObject(0)
        params?.let {
          val origin: String? = it.optString("origin", null)
          if (origin != null) {
            upgradeBarrierFragment.origin = origin
          }
        }
        // commitAllowingStateLoss lets the add go through after the activity has saved its state.
        // The back stack entry lets Back pop the barrier, using the pop animations.
        fragment.requireActivity()
            .supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.abc_slide_in_bottom,
                R.anim.abc_fade_out,
                R.anim.abc_slide_in_bottom,
                R.anim.abc_fade_out
            )
            .add(android.R.id.content, upgradeBarrierFragment, FRAGMENT_TAG)
            .addToBackStack(null)
            .commitAllowingStateLoss()
      }
    }
  }

  override fun getKeys(): Set<String> = Sets.newHashSet(BRIDGE_METHOD)

  companion object {
    private const val BRIDGE_METHOD = "showInAppBillingUpgradeBarrier"
    private const val FRAGMENT_TAG = "UpgradeBarrierFragment"
  }
}
