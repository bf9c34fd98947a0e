package com.ft.news.data.endpoint

/**
 * Setters may replace the current environment. getApiEndPoint throws when no environment is set.
 */
interface HostsManager {

    fun getSandboxName(sandbox: Sandbox?): String?

    fun isEnvironmentSet(): Boolean
    fun isValidUrl(url: String): Boolean

    fun getBaseUrl(): String

    @Throws(ApiEndPointNotSetException::class)
    fun getApiEndPoint(): String

    fun getImageServiceUrl(): String

    fun isApiEndpointSet(): Boolean

    fun customizeAppEndpoint(ftAppHost: String)

    fun customizeApiEndpoint(url: String)

    fun customizeNodeApiEndpoint(url: String?)

    fun customizeApiEndpoints(phpApiEndpoint: String, nodeApiEndpoint: String?)
}
