package com.ft.news.presentation.billing

import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.google.common.base.Optional
import javax.inject.Inject
import org.json.JSONObject

class KeystoneCampaignPolicyHelper @Inject constructor(
  private val policyEngineHelper: PolicyEngineHelper
) {

  private val policyName = "inappbillingkeystonecampaign"
  /**
   * Never reassigned in this class, so the campaign stays off unless a policy enables it.
   */
  private var fallback = false

  /**
   * Checks whether the policies on disk enable the Keystone IAP campaign,
   * using [fallback] when no policies are available.
   */
  fun useKeystoneCampaign(): Boolean {
    val policies: Optional<JSONObject> = policyEngineHelper.optionalPoliciesFromDisk()
    return if (policies.isPresent) {
      // A missing or non-boolean value yields fallback; "true"/"false" strings also count.
      policies.get().optBoolean(policyName, fallback)
    } else {
      fallback
    }
  }
}
