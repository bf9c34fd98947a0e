/*
 * Collects the results of a billing purchase flow for a subscription upgrade. On success it takes
 * the first purchase. If that purchase's token differs from the old subscription's, it tracks a
 * payment-success transition and asks MainActivity to complete the transition using the purchase
 * JSON and the AppsFlyer ID. On failure it tracks payment-failed instead. The old and new product
 * IDs travel with every tracking call.
 */
package com.ft.news.presentation.main

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.appsflyer.AppsFlyerLib
import com.ft.news.domain.billing.IABTrackEvent
import com.ft.news.domain.billing.ResultOf
import kotlinx.coroutines.flow.FlowCollector

internal class MainActivityUpgradeCollector(
    private val oldPurchaseToken: String,
    private val premiumDetails: ProductDetails,
    private val activity: MainActivity,
    private val product: String,
    private val oldProductId: String
) : FlowCollector<ResultOf<List<Purchase>>> {
    override suspend fun emit(value: ResultOf<List<Purchase>>) {
        when (value) {
            is ResultOf.Success -> {
                // An empty purchase list does nothing, and a first purchase that still carries the
                // old token is ignored.
                value.value.firstOrNull()?.let { purchase ->
                    if (purchase.purchaseToken != oldPurchaseToken) {
                        // Tracking runs on the activity's scope and main dispatcher.
                        IABTrackEvent.trackIABflow(
                            "payment-success",
                            "subscription-transition",
                            product,
                            null,
                            true,
                            premiumDetails.productId,
                            oldProductId,
                            activity.scope,
                            activity.mainDispatcher
                        )
                        // Passes the new and old product IDs, the old token, the Upgrade label,
                        // the purchase's raw JSON and this device's AppsFlyer ID.
                        activity.iabSubscriptionTransition(
                            product,
                            premiumDetails.productId,
                            oldPurchaseToken,
                            oldProductId,
                            "Upgrade",
                            purchase.originalJson,
                            AppsFlyerLib.getInstance()
                                .getAppsFlyerUID(activity.applicationContext),
                            0
                        )
                    }
                }
            }
            is ResultOf.Failure -> {
                // Failures are tracked with the same product and IDs, but the activity is not
                // called.
                IABTrackEvent.trackIABflow(
                    "payment-failed",
                    "subscription-transition",
                    product,
                    null,
                    true,
                    premiumDetails.productId,
                    oldProductId,
                    activity.scope,
                    activity.mainDispatcher
                )
            }
        }
    }
}
