/*
 * Applies the configuration that the web app sends in the first bridge argument. The
 * web-app-authentication flag goes to the authentication manager. The version and spoorId are
 * stored as the asset version and as Spoor properties. Optional demographic data is written
 * through the repository. API endpoints are normalized and validated before being passed to the
 * hosts manager. A JSONException ends handling silently, so steps already applied stay applied and
 * later ones are skipped.
 */
package com.ft.news.presentation.webview.bridge.inbound

import android.content.Context
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.presentation.main.demographic.DemographicDataRepository
import com.ft.news.shared.utils.UrlUtils
import com.ft.news.shared.utils.getPhpApiEndpoint
import com.ft.news.util.VersionsUtils
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.properties.WebAppProperties
import com.google.common.collect.Sets
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Handler for inbound bridge event `webappinfo`
 * which receives configuration from web app.
 */
class WebAppConfigurationHandler @Inject constructor(
    private val authenticationManager: AuthenticationManager,
    private val demographicDataRepository: DemographicDataRepository,
    private val hostsManager: HostsManager,
    private val context: Context
) : AbstractBridgeInboundHandler() {

    override fun handleOnFire(version: Int, args: JSONArray) {
        try {
            // getJSONObject(0) throws JSONException when the array is empty or its first element
            // is not an object, and the catch below absorbs it.
            onConfiguration(args.getJSONObject(0))
        } catch (e: JSONException) {
            // Malformed configuration is ignored.
        }
    }

    public override fun getKeys(): Set<String> = Sets.newHashSet("webappinfo")


    private fun onConfiguration(data: JSONObject) {
        // Whether authentication is handled by the web app.
        val isWebAppAuth = data.getBoolean("useWebAppAuthentication")
        authenticationManager.setUseWebAppAuthentication(isWebAppAuth)

        // Store version info.
        val version = data.getString("version")
        // getString throws here if spoorId is missing, before the asset version is stored, so
        // neither version value is updated in that case.
        val spoorId = data.getString("spoorId")
        VersionsUtils.setAssetVersion(context, version)
        Spoor.updateWebAppProperties {
            WebAppProperties(version, spoorId, null)
        }

        // Store demographic data info.
        if (data.has("demographicData")) {
            // Store demographic data.
            val demographicData = data.getJSONObject("demographicData").toString()
            demographicDataRepository.storeNewDemographicDataToFile(demographicData)
        }

        // Handling API endpoints.
        var phpApi = data.getPhpApiEndpoint()
        var nodeApi = data.optString("nodeApiEndpoint", "")

        // An empty PHP endpoint skips all endpoint handling, even when a node endpoint is
        // supplied.
        if (phpApi.isNotEmpty()) {
            if (phpApi.startsWith("//")) {
                phpApi = "https:$phpApi"
            }
            if (hostsManager.isValidUrl(phpApi) && UrlUtils.isValidFtDomain(phpApi)) {
                if (nodeApi.isNotEmpty()) {
                    if (nodeApi.startsWith("//")) {
                        nodeApi = "https:$nodeApi"
                    }
                }
                // A non-empty node endpoint that fails either check returns without customizing
                // anything, even when the PHP endpoint was valid.
                if (nodeApi.isNotEmpty() && (!hostsManager.isValidUrl(nodeApi) ||
                    !UrlUtils.isValidFtDomain(nodeApi))) {
                    return
                }

                if (!phpApi.endsWith("/")) {
                    phpApi += "/"
                }
                if (nodeApi.isNotEmpty() && !nodeApi.endsWith("/")) {
                    nodeApi += "/"
                }
                // Both endpoints end with "/" at this point, and an empty node endpoint is passed
                // as null.
                hostsManager.customizeApiEndpoints(phpApi, if (nodeApi.isNotEmpty()) nodeApi else null)
            }
        }
    }
}
