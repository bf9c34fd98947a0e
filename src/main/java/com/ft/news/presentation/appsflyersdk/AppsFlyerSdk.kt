/*
 * Declares the app's AppsFlyer wrapper, which also receives install-conversion callbacks because
 * it extends the SDK's conversion listener. It covers consent, setup, start and stop, logging Play
 * Billing purchases (with an optional prior purchase being upgraded from), generic event tracking,
 * deep-link handling and id lookup.
 */
package com.ft.news.presentation.appsflyersdk

import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.appsflyer.AppsFlyerConversionListener

interface AppsFlyerSdk :AppsFlyerConversionListener {
    fun setConsentData()
    fun setMainActivityContext(activityContext: Context)
    fun setup()
    fun ensureReadyToStart()
    fun start()
    fun stop()
    fun updateServerUninstallToken()
    fun appsFlyerLogPurchaseEvent(
        purchase: Purchase,
        productDetailsCache: Map<String, ProductDetails>,
        upgradeFrom: Purchase?
    )
    fun track(event: AppsFlyerSdkEvent)
    fun init(appContext: Context)
    fun handleDeepLink(referrer: String?)
    fun getAppsFlyerId(): String?
}
