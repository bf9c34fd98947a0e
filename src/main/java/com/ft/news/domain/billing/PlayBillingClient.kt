package com.ft.news.domain.billing

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Interface to abstract the GooglePlay [BillingClient], mirroring GooglePlay Billing API
 */
interface PlayBillingClient {

    /** Establish a connection to the Google Play Billing service. */
    fun startConnection(listener: BillingClientStateListener)

    /** Whether the [BillingClient] is ready to start interacting. */
    val isReady: Boolean

    /**
     * Initiate a flow to retrieve subscription prices for each of subscriptionSkuList.
     *
     * Returns list of ProductDetails which GooglePlay Billing API will make the best effort to
     * return details for all requested queryProductDetailsParams.
     *
     *
     * @param queryProductDetailsParams verified QueryProductDetailsParams
     * @param listener listener to accept ProductDetailsResult
     */
    fun queryProductDetailsAsync(
        queryProductDetailsParams: QueryProductDetailsParams,
        listener: ProductDetailsResponseListener
    )

    /**
     * Launches the billing flow on Google Play for the purchase defined by [params].
     *
     * @param activity The currently active [Activity] that is launching the flow and is the main
     * instance that will receive the [PurchasesUpdatedListener]'s callbacks of the purchase flow.
     * @param params A properly configured [BillingFlowParams] instance with all information to
     * perform the purchase flow.
     *
     * @return A [BillingResult] containing any synchronous errors or OK if the flow has
     * successfully started.
     */
    fun launchBillingFlow(
        activity: Activity,
        params: BillingFlowParams
    ): BillingResult

    /**
     * Acknowledges an in-app purchase and applied it to the SKU.
     *
     * Apps should acknowledge, in the Google Play Billing Library, the following:
     *  Subscriptions and In-App Purchases upon purchase.
     *
     * @param params [AcknowledgePurchaseParams]
     * @param listener [AcknowledgePurchaseResponseListener]
     */
    fun acknowledgePurchase(
        params: AcknowledgePurchaseParams,
        listener: AcknowledgePurchaseResponseListener
    )

    /**
     * Requests purchased items of the given productType asynchronously.
     *
     * This method is highly recommended for non-consumable item, for consumable please consult
     * [queryPurchaseHistoryAsync]. The method will provide a list of all non-consumables item of
     * the requested type for the package name currently configured in the `BillingClient` instance.
     * The list of purchases is updated automatically by Google Play and it may not be consistent
     * with purchase operations you've just finished running, due to the fact the cache used is
     * updated asynchronously.
     *  @param params [QueryPurchasesParams]
     *  @param listener [PurchasesResponseListener] to accept the purchases or
     *  BillingResult result code.
     */
    fun queryPurchasesAsync(
        params: QueryPurchasesParams,
        listener: PurchasesResponseListener
    )

    /** Clients must call this method to end the connection. */
    fun endConnection()
}
