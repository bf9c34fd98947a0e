/*
 * Answers the bridge's "policies" query with policies from disk, overlaid by overrides from the
 * pe_overrides cookie. Before that it stores any non-blank webAppVersion from the request as the
 * asset version. If only one source exists it is returned as it is; with neither, the result is
 * null. Versions are not checked.
 */
package com.ft.news.presentation.webview.bridge

import android.content.Context
import android.net.Uri
import com.ft.news.data.networking.CookiesHelper
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.util.VersionsUtils
import javax.inject.Inject
import org.json.JSONObject

class GetPoliciesHandler @Inject constructor(
    private val policyEngineHelper: PolicyEngineHelper,
    private val cookiesHelper: CookiesHelper,
    private val context: Context
) : AbstractBridgeGetHandler() {

    companion object {
        private const val POLICIES_OVERRIDES_COOKIE_NAME = "pe_overrides"
        private const val WEB_APP_VERSION_KEY = "webAppVersion"
    }

    override fun getKey() = "policies"

    override fun handle(version: Int, data: JSONObject): JSONObject? {
        persistIncomingWebAppVersion(data)
        return mergePolicies(policyEngineHelper.optionalPoliciesFromDisk().orNull(), getPoliciesOverrides())
    }

    private fun persistIncomingWebAppVersion(data: JSONObject) {
        // An absent key gives an empty string, so missing and whitespace-only values are both
        // skipped.
        val webAppVersion = data.optString(WEB_APP_VERSION_KEY)?.trim().orEmpty()
        if (webAppVersion.isNotEmpty()) {
            VersionsUtils.setAssetVersion(context, webAppVersion)
        }
    }

    private fun getPoliciesOverrides(): JSONObject? =
        cookiesHelper
            .getCookies()
            .firstOrNull { it.name == POLICIES_OVERRIDES_COOKIE_NAME }
            ?.let { runCatching { JSONObject(Uri.decode(it.value)) }.getOrNull() }

    private fun mergePolicies(basePolicies: JSONObject?, overrides: JSONObject?): JSONObject? =
        when {
            basePolicies == null -> overrides
            overrides == null -> basePolicies
            else ->
                JSONObject(basePolicies.toString()).apply {
                    val keys = overrides.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        put(key, overrides.get(key))
                    }
                }
        }
}
