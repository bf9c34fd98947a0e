/*
 * Adapts the Play Billing library's `BillingClient` to the app's `PlayBillingClient` interface.
 * The client is built once, at construction, and every member simply delegates to it. Purchase
 * results from launched billing flows reach the `PurchasesUpdatedListener` passed to the
 * constructor, not the callers of `launchBillingFlow`. Callers should connect with
 * `startConnection` and check `isReady` before querying products, launching flows or acknowledging
 * purchases.
 */
package com.ft.news.presentation.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.ft.news.domain.billing.PlayBillingClient

class RealPlayBillingClient(
    context: Context,
    purchasesUpdatedListener: PurchasesUpdatedListener
) : PlayBillingClient {

    /**
     * The client allows pending purchases for one-time products, and reconnects to the billing
     * service by itself when the connection drops.
     */
    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases(
            PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build()
        )
        .enableAutoServiceReconnection()
        .build()

    /**
     * This is a getter, so each read reflects the client's current connection state rather than a
     * stored value.
     */
    override val isReady get() = billingClient.isReady

    /**
     * Returns immediately. The connection outcome and any later disconnect arrive through
     * `listener`.
     */
    override fun startConnection(listener: BillingClientStateListener) =
        billingClient.startConnection(listener)

    override fun endConnection() = billingClient.endConnection()

    override fun queryPurchasesAsync(
        params: QueryPurchasesParams,
        listener: PurchasesResponseListener
    ) = billingClient.queryPurchasesAsync(params, listener)

    override fun queryProductDetailsAsync(
        params: QueryProductDetailsParams,
        listener: ProductDetailsResponseListener
    ) = billingClient.queryProductDetailsAsync(params, listener)

    /**
     * The returned `BillingResult` only reports whether the flow could start. The purchase itself
     * is delivered to the constructor's `PurchasesUpdatedListener`.
     */
    override fun launchBillingFlow(
        activity: Activity,
        params: BillingFlowParams
    ) = billingClient.launchBillingFlow(activity, params)

    /**
     * Google Play refunds purchases that are not acknowledged in time, so completed purchases must
     * pass through here. The result arrives on `listener`.
     */
    override fun acknowledgePurchase(
        params: AcknowledgePurchaseParams,
        listener: AcknowledgePurchaseResponseListener
    ) = billingClient.acknowledgePurchase(params, listener)

}
