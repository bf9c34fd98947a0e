/*
 * Handles the "appStart" message. It stores the reported asset version straight away. It then
 * launches a coroutine on the main dispatcher in the app-scoped scope. That coroutine shows the
 * rating dialog if one is required, enables the fragment's options menu, and notifies the fragment
 * and MainActivity that the app has started. Any version other than 1 throws
 * UnsupportedBridgeVersionException, which the base class logs and rethrows.
 */
package com.ft.news.presentation.webview.bridge.inbound

import android.content.Context
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.presentation.main.MainActivity
import com.ft.news.presentation.ratings.RatingsHelper
import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.dagger.AppScope
import com.ft.news.util.VersionsUtils
import com.google.common.collect.Sets
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray

/*
* The app start handler takes care of displaying the rate this app dialog after the app starts
* and notifying the fragment and activity that the app has started.
* */

class AppStartInboundHandler @Inject constructor(
    private val fragment: FruitWebViewFragment,
    private val context: Context,
    @AppScope private val scope: CoroutineScope,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher,
) : AbstractBridgeInboundHandler() {

    override fun getKeys() = Sets.newHashSet("appStart")

    override fun handleOnFire(version: Int, args: JSONArray) {

        when (version) {
            1 -> {
                // This runs whenever the first argument is an object, because optString never
                // returns null. It happens before the launch, so the version is saved even if the
                // UI steps are skipped.
                args.optJSONObject(0)?.optString("assetVersion")?.let {
                    VersionsUtils.setAssetVersion(context = context, assetVersion = it)
                }
                // The fragment and activity calls run later inside this coroutine, so handleOnFire
                // returns before any of them happen.
                scope.launch(mainDispatcher) {
                    fragment.activity?.apply {
                        // Everything is skipped when the fragment has no activity or the activity
                        // is finishing.
                        if (!isFinishing) {
                            RatingsHelper.displayRateThisAppDialogIfRequired(
                                this,
                                fragment.parentFragmentManager
                            )
                            fragment.setHasOptionsMenu(true)
                            fragment.notifyAppStarted()
                            // The flag is true only when the field is explicitly true; a missing
                            // object or field gives false.
                            val hideActionBar =
                                args.optJSONObject(0)?.optBoolean("dontShowActionBar") == true
                            (this as MainActivity).notifyAppStarted(hideActionBar)
                            fragment.notifyOfflineReadingStatus()
                        }
                    }
                }
            }
            else -> throw UnsupportedBridgeVersionException(version)
        }
    }
}
