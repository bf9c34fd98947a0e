/*
 * Delegates billing work to BillingClientWrapper by exposing its purchase and product-detail flows
 * and forwarding billing-flow launches and selected-product queries to it. It also keeps the email
 * of the signed-up user in SharedPreferences, separate from any billing state.
 */
package com.ft.news.repository.billing

import android.app.Activity
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.ft.news.domain.billing.BillingClientWrapper
import com.ft.news.domain.billing.FtSubscriptionType
import com.ft.news.domain.billing.ResultOf
import com.ft.news.shared.utils.Log
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Repository wrapper over [BillingClientWrapper] that also stores the signed-up email.
 */
class SubscriptionDataRepository @Inject constructor(
    private val billingClientWrapper: BillingClientWrapper,
    private val sharedPreferences: SharedPreferences
) {
    /**
     * Key for the stored email; renaming it leaves emails saved under the old key unreadable.
     */
    private val prefSignedUpEmailKey = "inAppBilling_signedUp_email"

    /**
     * Both flows are read from the wrapper once, at construction, so collectors observe the
     * wrapper's flow instances directly.
     */
    val purchases: Flow<ResultOf<List<Purchase>>> = billingClientWrapper.purchases
    val productDetails: Flow<ResultOf<List<ProductDetails>>> = billingClientWrapper.productWithProductDetails

    /**
     * Returns null until storeSignedUpEmail has run at least once.
     */
    fun getStoredSignedUpEmail(): String? = sharedPreferences.getString(prefSignedUpEmailKey, null)
    /**
     * apply() commits to memory at once and writes to disk in the background, so a later read in
     * the same process sees the new value.
     */
    fun storeSignedUpEmail(email: String) = sharedPreferences.edit().putString(prefSignedUpEmailKey, email).apply()

    fun launchBillingFlow(
        activity: Activity,
        @FtSubscriptionType type: String,
        useTrialOffer: Boolean,
        billingFlowCompleted: MutableLiveData<ResultOf<Boolean>>,
        isKeystoneCampaign: Boolean,
        value: Int = 0
    ) {
        // Every argument is passed through unchanged, and value is 0 when omitted; the outcome
        // arrives later through billingFlowCompleted, not as a return value.
        billingClientWrapper.launchBillingFlow(activity, type, useTrialOffer, billingFlowCompleted, isKeystoneCampaign, value)
    }

    /**
     * These getters read the wrapper on each call, so they reflect whatever the last billing flow
     * selected.
     */
    fun getSelectedProductType(): String = billingClientWrapper.selectedProductType
    fun getSelectedProductName(): String = billingClientWrapper.selectedProductName
    fun getSelectedOfferId(): String = billingClientWrapper.selectedOfferId

    /**
     * Logs the event of a subscription change and queries the owned subscriptions again, so the
     * purchases flow carries their new state.
     */
    fun postSubscriptionEventAndFetchData(event: SubscriptionEvent, message: UpgradeMessage) {
        Log.w("SubscriptionDataRepository") { "$event: $message" }
        billingClientWrapper.queryPurchases()
    }

}
