/*
 * Validates the API endpoints sent in a setApiEndpoint message, applies them to HostsManager, and
 * then records a tracking event. Protocol-relative values starting with "//" are given an https
 * scheme, and a trailing "/" is added before they reach customizeApiEndpoints. Each check throws
 * before customizeApiEndpoints is reached, so endpoints are applied only when all checks pass.
 * Version 1 takes the node endpoint from SharedModule.environment, and version 2 takes it from the
 * payload.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.app.SharedModule
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.utils.UrlUtils
import com.ft.news.shared.utils.getPhpApiEndpoint
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent
import com.google.common.base.Preconditions
import com.google.common.collect.Sets
import org.json.JSONArray
import org.json.JSONException
import javax.inject.Inject

/**
 * Handles the setApiEndpoint event: validates the API endpoints sent by the web app and applies them to the
 * HostsManager.
 *
 * Version 1 expects a JSONObject with an "apiEndpoint" value; version 2 expects the PHP API endpoint and an
 * optional "nodeApiEndpoint" value.
 */
class SetApiEndPointInboundHandler @Inject constructor(private val hostsManager: HostsManager) : AbstractBridgeInboundHandler() {

    override fun handleOnFire(version: Int, args: JSONArray) {
        when (version) {
            1 -> try {
                val jsonParams = args.getJSONObject(0)
                // getString throws JSONException when "apiEndpoint" is absent, and an empty value
                // fails the check below with IllegalArgumentException.
                val apiEndpoint = checkNotNull(jsonParams.getString("apiEndpoint"))
                Preconditions.checkArgument(apiEndpoint.isNotEmpty())

                val validEndpoint = if (apiEndpoint.startsWith("//")) "https:$apiEndpoint" else apiEndpoint
                if (!hostsManager.isValidUrl(validEndpoint)) {
                    throw IllegalArgumentException("$validEndpoint is not a valid URL")
                }
                if (!UrlUtils.isValidFtDomain(validEndpoint)) {
                    throw IllegalArgumentException("Invalid endpoint '$validEndpoint'. Expected HTTPS/HTTP URL ending with ft.com")
                }

                // May be null, and it is passed on without a trailing slash being added.
                val nodeEndpoint = SharedModule.environment?.nodeApiEndpoint
                hostsManager.customizeApiEndpoints("$validEndpoint/", nodeEndpoint)
                trackWebAppUrl(validEndpoint, nodeEndpoint)
            } catch (jse: JSONException) {
                // A missing or malformed payload is rethrown as an AssertionError, and the hosts
                // are left unchanged.
                throw AssertionError(jse.stackTrace)
            }

            2 -> try {
                val jsonParams = args.getJSONObject(0)
                val apiEndpoint = checkNotNull(jsonParams.getPhpApiEndpoint())
                // Optional field: absent or "" means no node endpoint is set.
                var nodeApiEndpoint = jsonParams.optString("nodeApiEndpoint", "")

                val validPhpEndpoint = if (apiEndpoint.startsWith("//")) "https:$apiEndpoint" else apiEndpoint

                // An empty value fails here with IllegalArgumentException, before either URL check
                // runs.
                Preconditions.checkArgument(apiEndpoint.isNotEmpty())
                if (!hostsManager.isValidUrl(validPhpEndpoint)) {
                    throw IllegalArgumentException("$validPhpEndpoint is not a valid URL")
                }
                if (!UrlUtils.isValidFtDomain(validPhpEndpoint)) {
                    throw IllegalArgumentException("Invalid endpoint '$validPhpEndpoint'. Expected HTTPS/HTTP URL ending with ft.com")
                }

                // Gets the same "//" to https rewrite as the PHP endpoint.
                if (nodeApiEndpoint.isNotEmpty() && nodeApiEndpoint.startsWith("//")) {
                    nodeApiEndpoint = "https:$nodeApiEndpoint"
                }
                // The node endpoint is validated only when one was sent, and it must pass the same
                // URL and domain checks.
                if (nodeApiEndpoint.isNotEmpty()) {
                    if (!hostsManager.isValidUrl(nodeApiEndpoint)) {
                        throw IllegalArgumentException("$nodeApiEndpoint is not a valid URL")
                    }
                    if (!UrlUtils.isValidFtDomain(nodeApiEndpoint)) {
                        throw IllegalArgumentException("Invalid endpoint '$nodeApiEndpoint'. Expected HTTPS/HTTP URL ending with ft.com")
                    }
                }

                hostsManager.customizeApiEndpoints("$validPhpEndpoint/", if (nodeApiEndpoint.isNotEmpty()) "$nodeApiEndpoint/" else null)

                // Tracking receives the endpoints without the trailing slash that was added for
                // HostsManager.
                trackWebAppUrl(validPhpEndpoint, nodeApiEndpoint.takeIf { it.isNotEmpty() })
            } catch (jse: JSONException) {
                throw AssertionError(jse.stackTrace)
            }

            else -> throw UnsupportedBridgeVersionException(version)
        }
    }

    /**
     * The map always holds "phpApiEndpoint" and gains "nodeApiEndpoint" only when that value is
     * non-null. It is then sent as a single non-UI tracking event.
     */
    private fun trackWebAppUrl(phpApiEndpoint: String, nodeApiEndpoint: String?) {
        val map: MutableMap<String, String> = mutableMapOf("phpApiEndpoint" to phpApiEndpoint)

        nodeApiEndpoint?.also { map["nodeApiEndpoint"] = it }

        Spoor.track(NonUIEvent("web-app-url", "set-api-end", map))
    }

    override fun getKeys(): Set<String> = Sets.newHashSet(KEY)

    companion object {
        private const val KEY = "setApiEndpoint"
    }
}
