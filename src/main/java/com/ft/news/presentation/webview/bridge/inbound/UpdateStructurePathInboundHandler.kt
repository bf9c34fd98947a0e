/*
 * Handles the "updateStructurePath" bridge message by reading a non-empty "path" string from the
 * first argument object. It then launches StructureManager.updateStructurePath on the injected
 * app-scoped coroutine scope with the IO dispatcher. The launch returns at once, so handleOnFire
 * finishes before the update runs and its outcome is not reported here. Versions other than 1 are
 * only logged.
 */
package com.ft.news.presentation.webview.bridge.inbound

import android.text.TextUtils
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.domain.structure.StructureManager
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.utils.Log
import com.google.common.collect.Sets
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException

/**
 * Message data representation:
 *
 * ```
 * [ { "path": "path/to/page/in/the/structure" } ]
 * ```
 *
 * @see AbstractBridgeInboundHandler for details.
 */
class UpdateStructurePathInboundHandler @Inject constructor(
    private val mStructureManager: StructureManager,
    @AppScope private val scope: CoroutineScope,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : AbstractBridgeInboundHandler() {

    private val tag = "UpdateStructurePathInboundHandler"

    override fun getKeys(): Set<String> = Sets.newHashSet(KEY)

    @Throws(UnsupportedBridgeVersionException::class)
    public override fun handleOnFire(version: Int, args: JSONArray) {
        when (version) {
            1 -> try {
                val params = args.getJSONObject(0)
                // optString with an empty default turns a missing path into "", which the check
                // below then rejects.
                val path = params.optString("path", "")
                // require throws IllegalArgumentException for an empty path, and a whitespace-only
                // path still passes.
                require(!TextUtils.isEmpty(path)) {
                    "The webapp must specify a path object when requesting" +
                                " that the structure path be updated"
                }
                // The job runs on the injected scope, so its lifetime follows that scope rather
                // than this call.
                scope.launch(ioDispatcher) {
                    mStructureManager.updateStructurePath(path)
                }
            } catch (e: JSONException) {
                // JSON failures, such as a missing first element, become an AssertionError.
                throw AssertionError(
                        "We are parsing JSON that we are sure is valid and we know what it " +
                                "contains, so there should never be a case where we fail" +
                                " parsing it!")
            }

            else -> Log.w(tag) { "Unhandled fire event for key: $KEY on version: $version" }
        }
    }

    companion object {

        private const val KEY = "updateStructurePath"
    }

}
