/*
 * Resolves the app's base, API and image URLs from a single environment held globally in
 * SharedModule and shared by all instances. The first instance chooses the environment (custom or
 * UAT on debug builds, Production otherwise) and writes the matching cookie; later instances reuse
 * what is already set. Getters throw when nothing is set, while the customize methods swap in a
 * Development environment that keeps whichever endpoints they don't replace, so the order of calls
 * decides the result.
 */
package com.ft.news.data.endpoint

import android.net.Uri
import android.util.Patterns
import android.webkit.CookieManager

import com.ft.app.FTEnvironment
import com.ft.app.FTEnvironment.Development
import com.ft.app.SharedModule
import com.ft.news.data.networking.CookiesHelperImpl
import com.ft.news.shared.utils.UrlUtils

class HostsManagerImpl(isDebugBuild: Boolean) : HostsManager {

    companion object {

        private fun formatUrl(url: String): String {
            var tempUrl = url

            if (!tempUrl.startsWith("http")) {
                tempUrl = "https://$url"
            }

            if (!url.endsWith("/")) {
                tempUrl += "/"
            }

            return tempUrl
        }
    }

    init {
        // The environment is globally accessible through SharedModule
        // To avoid setting it multiple times and creating state, we need to check if it's set.
        if (!isEnvironmentSet()) {
            val customEnv = if (isDebugBuild) {
                (getCustomEnv() ?: FTEnvironment.UAT).also { SharedModule.environment = it }
            } else {
                FTEnvironment.Production.also { SharedModule.environment = it }
            }

            // Runs only on the instance that set the environment, so the cookie follows the chosen
            // app endpoint.
            CookiesHelperImpl(CookieManager.getInstance(), this)
                .setFruitcakeCookie(customEnv.appEndpoint)
        }
    }

    // Custom app host for debug builds; a blank value means no custom environment
    private fun getCustomEnv(): FTEnvironment? {
        val customEndpoint = "".ifBlank { null }

        return customEndpoint?.let {
            FTEnvironment.Development(
                phpApiEndpoint = FTEnvironment.UAT.phpApiEndpoint,
                appEndpoint = it,
                nodeApiEndpoint = FTEnvironment.UAT.nodeApiEndpoint
            )
        }
    }

    /**
     * The result depends only on the global environment and is null when none is set yet.
     */
    override fun getSandboxName(sandbox: Sandbox?): String? =
        when (SharedModule.environment) {
            FTEnvironment.Production -> "live"
            FTEnvironment.Staging -> "staging"
            FTEnvironment.ReleaseCandidate -> "release_candidate"
            FTEnvironment.ReleaseCandidateHeroku -> "release_candidate_heroku"
            FTEnvironment.UAT -> "main"
            is FTEnvironment.Development -> "development"
            null -> null
        }

    override fun isEnvironmentSet(): Boolean =
        SharedModule.environment != null

    override fun isValidUrl(url: String): Boolean =
        Patterns.WEB_URL.matcher(url).matches()

    /**
     * Fails with IllegalStateException before the environment is set; otherwise the app endpoint
     * is normalized by formatUrl.
     */
    override fun getBaseUrl(): String {
        return formatUrl(SharedModule.environment?.appEndpoint
                ?: error("The environment must be set before you can ask for it"))
    }

    @Throws(ApiEndPointNotSetException::class)
    override fun getApiEndPoint(): String {
        return SharedModule.environment?.phpApiEndpoint
            ?: throw ApiEndPointNotSetException()
    }

    /**
     * The public image service, unless the environment's app endpoint is on this machine (a local
     * server picked with the environment selector), which then serves the images too.
     */
    override fun getImageServiceUrl(): String {
        val appEndpoint = SharedModule.environment?.appEndpoint.orEmpty()
        val host = Uri.parse(appEndpoint).host
        return if (host == "localhost" || host == "10.0.2.2" || host?.startsWith("127.") == true) {
            appEndpoint.trimEnd('/')
        } else {
            "https://www.ft.com"
        }
    }

    override fun isApiEndpointSet(): Boolean = SharedModule.environment != null

    override fun customizeAppEndpoint(ftAppHost: String) {
        // Validation happens first, so a rejected host leaves the current environment untouched.
        if (!UrlUtils.isValidFtDomain(ftAppHost)) {
            throw IllegalArgumentException(
                    "Invalid endpoint '$ftAppHost'. Expected HTTPS/HTTP URL ending with ft.com"
            )
        }
        // The API endpoints reset to UAT's, discarding any earlier API customization.
        SharedModule.environment =
                Development(
                        phpApiEndpoint = FTEnvironment.UAT.phpApiEndpoint,
                        appEndpoint = ftAppHost,
                        nodeApiEndpoint = FTEnvironment.UAT.nodeApiEndpoint
                )
    }

    override fun customizeApiEndpoint(url: String) {
        // Does nothing when no environment is set; otherwise only the PHP endpoint changes, and
        // even Production becomes Development.
        SharedModule.environment?.let {
            SharedModule.environment = Development(
                    phpApiEndpoint = url,
                    appEndpoint = it.appEndpoint,
                    nodeApiEndpoint = it.nodeApiEndpoint
            )
        }
    }

    override fun customizeNodeApiEndpoint(url: String?) {
        SharedModule.environment?.let {
            SharedModule.environment = Development(
                    phpApiEndpoint = it.phpApiEndpoint,
                    appEndpoint = it.appEndpoint,
                    nodeApiEndpoint = url
            )
        }
    }

    /**
     * Replaces both API endpoints in one step while keeping the app endpoint; a null node endpoint
     * is stored as is.
     */
    override fun customizeApiEndpoints(phpApiEndpoint: String, nodeApiEndpoint: String?) {
        SharedModule.environment?.let {
            SharedModule.environment = Development(
                    phpApiEndpoint = phpApiEndpoint,
                    appEndpoint = it.appEndpoint,
                    nodeApiEndpoint = nodeApiEndpoint
            )
        }
    }
}
