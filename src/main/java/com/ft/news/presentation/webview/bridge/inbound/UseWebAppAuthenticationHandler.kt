/*
 * Handles the inbound bridge message keyed "webappinfo" by reading a boolean from the first
 * argument object and passing it to the authentication manager.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.domain.authentication.AuthenticationManager
import com.google.common.base.Preconditions
import com.google.common.collect.Sets
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONException

class UseWebAppAuthenticationHandler @Inject constructor(authenticationManager: AuthenticationManager) : AbstractBridgeInboundHandler() {

    private val mAuthenticationManager: AuthenticationManager

    init {
        this.mAuthenticationManager = Preconditions.checkNotNull(authenticationManager)
    }

    override fun handleOnFire(version: Int, args: JSONArray) {
        // Starts false so that a missing first element, a non-object element, or a missing or
        // non-boolean key still ends with the manager being set to false.
        var useWebAppAuthentication = false
        try {
            useWebAppAuthentication = args.getJSONObject(0).getBoolean("useWebAppAuthentication")
        } catch (e: JSONException) {
            // ignore
        }

        mAuthenticationManager.setUseWebAppAuthentication(useWebAppAuthentication)
    }

    /**
     * The bridge routes messages to this handler by this key.
     */
    override fun getKeys(): Set<String> {
        return Sets.newHashSet("webappinfo")
    }
}
