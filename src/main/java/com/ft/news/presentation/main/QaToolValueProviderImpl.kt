/*
 * Returns the option for a key. A value in the URL-encoded JSON object of the pe_overrides cookie
 * wins over the policies stored on disk, and "control" is returned when neither supplies one.
 */
package com.ft.news.presentation.main

import android.net.Uri
import com.ft.news.data.networking.CookiesHelper
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.google.common.base.Strings
import com.google.gson.Gson
import com.google.gson.JsonObject
import javax.inject.Inject

class QaToolValueProviderImpl @Inject constructor(
    private val cookiesHelper: CookiesHelper,
    private val policyEngineHelper: PolicyEngineHelper
) : QaToolValueProvider {

    override fun getValueFromQaTool(key: String): String {
        var encodedJsonString = ""
        for (httpCookie in cookiesHelper.cookies) {
            if ("pe_overrides" == httpCookie.name) {
                encodedJsonString = httpCookie.value
                break
            }
        }

        // "control" is returned when no policies are on disk and the cookie gives no usable value.
        var optionSelectedFromPolicyEngine = "control"

        if (policyEngineHelper.optionalPoliciesFromDisk().isPresent) {
            optionSelectedFromPolicyEngine = policyEngineHelper.optionalPoliciesFromDisk().get()
                .getString(key)
        }

        if (!Strings.isNullOrEmpty(encodedJsonString)) {
            try {
                val decodedJsonString = Uri.decode(encodedJsonString)
                val gson = Gson()
                // For example, cookie %7B%22k%22%3A%22b%22%7D decodes to {"k":"b"} and key k
                // yields "b". Malformed JSON or a missing key throws, and the catch falls back to
                // the policy value.
                return gson.fromJson(decodedJsonString, JsonObject::class.java).get(key)
                    .asString
            }
            catch (exception: Exception) {
                // fall back to the policy engine value
            }
        }

        return optionSelectedFromPolicyEngine
    }

    override fun arePoliciesPresent(): Boolean {
        return policyEngineHelper.optionalPoliciesFromDisk().isPresent
    }
}
