// Stand-in for the AppsFlyer SDK (see AppsFlyerLib): the user's consent as the app hands it on.
package com.appsflyer

class AppsFlyerConsent(
    val isUserSubjectToGDPR: Boolean,
    val hasConsentForDataUsage: Boolean?,
    val hasConsentForAdsPersonalization: Boolean?,
    val hasConsentForAdStorage: Boolean?
)
