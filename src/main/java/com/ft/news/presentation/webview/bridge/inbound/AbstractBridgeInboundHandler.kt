/*
 * Base class for bridge inbound handlers. onInboundEvent checks the key against the set the
 * subclass returns from getKeys, then delegates to handleOnFire. An
 * UnsupportedBridgeVersionException from the subclass is logged and rethrown wrapped in a
 * RuntimeException.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.presentation.bridge.WrapperBridge
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.utils.Log
import com.google.common.base.Preconditions
import org.json.JSONArray

abstract class AbstractBridgeInboundHandler : WrapperBridge.InboundEventListener {

    override fun onInboundEvent(key: String, version: Int, args: JSONArray) {
        // A key outside this handler's set makes checkState throw IllegalStateException before any
        // handling.
        Preconditions.checkState(keys.contains(key))
        try {
            handleOnFire(version, args)
        } catch (e: UnsupportedBridgeVersionException) {
            Log.e(
                "AbstractBridgeInboundHandler",
                { String.format(ERROR_MESSAGE, key, e.unsupportedVersion) })
            // Rethrowing unchecked means the failure still reaches the caller after it is logged.
            throw RuntimeException(e)
        }
    }

    @Throws(UnsupportedBridgeVersionException::class)
    abstract fun handleOnFire(version: Int, args: JSONArray)

    @Suppress("ObjectPropertyName")
    companion object {
        private const val ERROR_MESSAGE = "Unable to handle inbound message for key: %s version: %s"
    }
}
