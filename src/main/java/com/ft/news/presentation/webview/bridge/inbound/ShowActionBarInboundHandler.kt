/*
 * Handles showActionBar by launching a coroutine in the app-scoped CoroutineScope on the main
 * dispatcher. That coroutine shows the hosting activity's support action bar and then calls the
 * fragment's notifyActionBarReady. handleOnFire returns before this work runs.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.presentation.main.MainActivity
import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.dagger.AppScope
import com.google.common.collect.Sets
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import javax.inject.Inject

class ShowActionBarInboundHandler @Inject constructor(
    private val fragment: FruitWebViewFragment,
    @param:AppScope
    private val scope: CoroutineScope,
    @param:MainDispatcher
    private val mainDispatcher: CoroutineDispatcher
) : AbstractBridgeInboundHandler() {

    override fun handleOnFire(version: Int, args: JSONArray) {
        when (version) {
            1 -> {
                // View work happens on mainDispatcher. launch returns at once, so the action bar
                // appears only after this call has finished.
                scope.launch(mainDispatcher) {
                    // Skipped when the fragment has no activity or the activity has no action bar.
                    // A host other than MainActivity makes the cast throw.
                    fragment.activity?.let { activity ->
                        (activity as MainActivity).supportActionBar?.let { actionBar ->
                            actionBar.show()
                        }
                    }
                    // Runs even when no action bar was shown.
                    fragment.notifyActionBarReady()
                }
            }
            else -> throw UnsupportedBridgeVersionException(version)
        }
    }

    override fun getKeys(): Set<String> {
        return Sets.newHashSet("showActionBar")
    }
}
