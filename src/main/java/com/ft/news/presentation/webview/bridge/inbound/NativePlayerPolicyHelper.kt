/*
 * Decides whether to use the native media player by reading a flag from the policies stored on
 * disk on each call. It returns false when no policies are stored or when the flag is absent or
 * cannot be read as a boolean.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.domain.policyengine.PolicyEngineHelper
import javax.inject.Inject

class NativePlayerPolicyHelper @Inject constructor(private val policyEngineHelper: PolicyEngineHelper) {

    private var fallback = false
    private val policyName = "useandroidnativemediaplayer"

    fun useNativePlayer(): Boolean {
        val optionalPolicies = policyEngineHelper.optionalPoliciesFromDisk()
        return if (optionalPolicies.isPresent) {
            val policies = optionalPolicies.get()
            return policies.optBoolean(policyName, fallback)
        } else {
            return fallback
        }
    }

}
