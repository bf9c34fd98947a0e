/*
 * Handles the "updateStructure" bridge message by starting an asynchronous content update through
 * ContentUpdateUtility. The call is given the fragment's context, the injected host,
 * authentication and structure managers, and the app-wide coroutine scope with its IO and main
 * dispatchers. The only field read from the payload is manuallyTriggered, which chooses the sync
 * type. Version 2 is the current format, version 1 is refused with an exception, and any other
 * version is only logged.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.domain.structure.StructureManager
import com.ft.news.domain.sync.ContentUpdateUtility
import com.ft.news.domain.sync.SyncType
import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.utils.Log
import com.google.common.collect.Sets
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONException

/**
 * Message data representation:
 * ```
 * [
 *   {
 *     "manuallyTriggered": true
 *   }
 * ]
 * ```
 *
 * @see AbstractBridgeInboundHandler for details.
 */
class UpdateStructureInboundHandler @Inject constructor(
    private val fragment: FruitWebViewFragment,
    private val mHostsManager: HostsManager,
    private val mAuthenticationManager: AuthenticationManager,
    private val mStructureManager: StructureManager,
    @AppScope private val scope: CoroutineScope,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher
) : AbstractBridgeInboundHandler() {

    /**
     * Used as the log tag when an unknown version is received.
     */
    private val tag = "UpdateStructureInboundHandler"

    override fun getKeys(): Set<String> = Sets.newHashSet(KEY)

    @Throws(UnsupportedBridgeVersionException::class)
    public override fun handleOnFire(version: Int, args: JSONArray) =
        when (version) {
            // Version 1 fails loudly with a RuntimeException, whereas unknown versions fall
            // through to the logging branch below.
            1 -> throw RuntimeException("version 1 of $KEY no longer supported")

            // current version
            2 -> try {
                val params = args.getJSONObject(0)
                // getBoolean throws JSONException when the field is absent, so the flag is
                // mandatory. A value of true selects SyncType.MANUAL and false selects
                // SyncType.APP.
                val manuallyRequested = params.getBoolean("manuallyTriggered")
                // requireContext throws IllegalStateException when the fragment has no context,
                // and that exception is not caught here.
                ContentUpdateUtility.startUpdateAsync(
                    fragment.requireContext(),
                    checkNotNull(mHostsManager),
                    checkNotNull(mAuthenticationManager),
                    checkNotNull(mStructureManager),
                    if (manuallyRequested) SyncType.MANUAL else SyncType.APP,
                    false,
                    scope,
                    ioDispatcher,
                    mainDispatcher
                )
            } catch (e: JSONException) {
                // Parsing failures are treated as impossible and raised as an AssertionError,
                // which is an Error rather than an Exception.
                throw AssertionError(
                        "We are parsing JSON that we are sure is valid and we know what it " +
                                "contains, so there should never be a case where we fail" +
                                " parsing it!")
            }

            else -> Log.w(tag) { "Unhandled fire event for key: $KEY on version: $version" }
        }

    companion object {

        private const val KEY = "updateStructure"
    }

}
