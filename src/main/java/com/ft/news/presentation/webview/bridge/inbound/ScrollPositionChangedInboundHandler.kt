/*
 * Passes the web page's vertical scroll offset to the fragment so it can update its
 * swipe-to-refresh state. This happens only when the policy engine enables pull to refresh and
 * PullToReRefreshApi supports the fragment's activity. JSON errors are rethrown as
 * RuntimeException.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.domain.policyengine.isPullToRefreshEnabled
import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.presentation.webview.PullToReRefreshApi
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.dagger.AppScope
import com.google.common.collect.Sets
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException

internal class ScrollPositionChangedInboundHandler @Inject constructor(
    @param:MainDispatcher private val mainDispatcher: CoroutineDispatcher,
    @param:AppScope private val appScope: CoroutineScope,
    private val fragment: FruitWebViewFragment,
    private val policyEngineHelper: PolicyEngineHelper
) : AbstractBridgeInboundHandler(){
    override fun getKeys(): Set<String> = Sets.newHashSet("scrollPositionChanged")

    @Throws(UnsupportedBridgeVersionException::class)
    override fun handleOnFire(version: Int, args: JSONArray) {
        if (version != 1) throw UnsupportedBridgeVersionException(version)
        try {
            if (policyEngineHelper.isPullToRefreshEnabled()) {
                // requireActivity throws IllegalStateException when the fragment is detached, and
                // the JSONException handler below does not catch it.
                val activity = fragment.requireActivity()
                if (PullToReRefreshApi.isSupported(activity)) {
                    // scrollTop is parsed before the launch, so a bad value fails here and is
                    // wrapped below. getInt truncates a fractional number, so 120.7 becomes 120.
                    val scrollTop = args.getJSONObject(0).getInt("scrollTop")
                    appScope.launch(mainDispatcher) {
                        fragment.updateSwipeRefreshState(scrollTop)
                    }
                }
            }
        } catch (e: JSONException) {
            // Callers see an unchecked exception that carries the JSONException as its cause.
            throw RuntimeException("Error processing scroll position", e)
        }
    }
}
