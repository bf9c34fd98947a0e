package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.data.networking.CookiesHelper
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.google.common.collect.Sets
import org.json.JSONArray
import javax.inject.Inject

/**
 * Inbound mEventHandler that flushes cookies on request from web
 */
class CookieFlushInboundHandler @Inject constructor(private val mCookiesHelper: CookiesHelper) :
        AbstractBridgeInboundHandler() {

    /**
     * Only version 1 is accepted. The args are never read, so any v1 payload triggers a flush.
     */
    override fun handleOnFire(version: Int, args: JSONArray) {
        // Check the version - this is able to process a pure v1 payload
        if (version != 1) {
            throw UnsupportedBridgeVersionException(version)
        }
        mCookiesHelper.flush()
    }

    override fun getKeys() = Sets.newHashSet(KEY)

    private companion object {
        const val KEY = "flushCookies"
    }
}
