/*
 * Drives a subscription upgrade screen by opening a billing connection on creation and exposing
 * connection state, load errors, prices and a dismiss signal as LiveData for the view.
 * showBarrierViewType and showProductDetails each start a coroutine that collects a repository
 * stream. Success values are routed to purchasesSuccess or productDetailsListSuccess, while
 * failures only set an error flag. Owning a premium product requests dismissal through close, and
 * the connection is ended in onCleared.
 */
package com.ft.news.presentation.billing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.ft.news.domain.billing.BillingClientWrapper
import com.ft.news.domain.billing.ResultOf
import com.ft.news.repository.billing.SubscriptionDataRepository
import javax.inject.Inject
import kotlinx.coroutines.launch

class UpgradeSubscriptionViewModel @Inject constructor(
    private val repository: SubscriptionDataRepository,
    private val billingClient: BillingClientWrapper,
) : ViewModel() {

    /**
     * Starts as Success(false) and is handed to the billing client in init, which writes
     * connection results into it.
     */
    private val _billingConnectionState = MutableLiveData<ResultOf<Boolean>>(ResultOf.Success(false))
    val billingConnectionState: LiveData<ResultOf<Boolean>> = _billingConnectionState

    internal val _purchasesErrorState = MutableLiveData(false)
    val purchasesErrorState: LiveData<Boolean> = _purchasesErrorState

    internal val _productDetailsErrorState = MutableLiveData(false)
    val productDetailsErrorState: LiveData<Boolean> = _productDetailsErrorState

    private val _billingFlowCompleted = MutableLiveData<ResultOf<Boolean>>(ResultOf.Success(false))
    val billingFlowCompleted: LiveData<ResultOf<Boolean>> = _billingFlowCompleted

    /**
     * Holds a placeholder until product details post a formatted price.
     */
    val premiumMonthlyPrice = MutableLiveData("--.--")
    val premiumYearlyPrice = MutableLiveData("--.--")
    val selectedTab = MutableLiveData(1)
    val tabSelectionChanged = MutableLiveData(true)
    private val _dismissListener = MutableLiveData(false)
    val dismissListener: LiveData<Boolean> = _dismissListener
    private val _switchViewListener = MutableLiveData<BarrierViewType>(BarrierViewType.PurchaseCta)
    val switchBarrierViewListener: LiveData<BarrierViewType> = _switchViewListener

    init {
        // Runs once per ViewModel instance; the matching teardown is in onCleared.
        billingClient.startBillingConnection(_billingConnectionState)
    }

    fun showBarrierViewType() {
        // Each call adds another collector in viewModelScope, and that collector keeps observing
        // the stream until the ViewModel is cleared.
        viewModelScope.launch {
            repository.purchases.collect { purchasesResult ->
                when (purchasesResult) {
                    is ResultOf.Success -> {
                        // postValue allows the update from any thread, and a later success clears
                        // an earlier error flag.
                        _purchasesErrorState.postValue(false)
                        purchasesSuccess(purchasesResult.value)
                    }

                    is ResultOf.Failure -> {
                        _purchasesErrorState.postValue(true)
                    }
                }
            }
        }
    }

    // Dismisses once any owned purchase contains a premium product.
    internal fun purchasesSuccess(purchases: List<Purchase>) {
        for (purchase in purchases) {
            for (productId in purchase.products) {
                // Matching is a case-insensitive substring test, so an id such as
                // "Gold_PREMIUM_1y" counts. The first match closes the screen and ends the scan.
                if (productId.contains("premium", ignoreCase = true)) {
                    close()
                    return
                }
            }
        }
    }

    fun showProductDetails() {
        viewModelScope.launch {
            repository.productDetails.collect { productDetailsResult ->
                when (productDetailsResult) {
                    is ResultOf.Success -> {
                        _productDetailsErrorState.postValue(false)
                        productDetailsListSuccess(productDetailsResult.value)
                    }

                    is ResultOf.Failure -> {
                        _productDetailsErrorState.postValue(true)
                    }
                }
            }
        }
    }

    internal fun productDetailsListSuccess(productDetails: List<ProductDetails>) {
        for (productDetail in productDetails) {
            // Ids other than these two are ignored, and a product with no subscription offers
            // leaves its price unchanged.
            when (productDetail.productId) {
                "ft.com_2019rrp_p1y_premium_android_app_track_2019.02.14" -> productDetail.subscriptionOfferDetails?.let { setPremiumYearlyPrices(it) }
                "ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14" -> productDetail.subscriptionOfferDetails?.let { setPremiumMonthlyPrices(it) }
            }
        }
    }

    private fun setPremiumMonthlyPrices(subOfferDetails: List<ProductDetails.SubscriptionOfferDetails>) {
        // Takes the last offer and the formatted price of its first pricing phase; with offers [A,
        // B], the price comes from phase 0 of B.
        val price = subOfferDetails.lastOrNull()?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
        premiumMonthlyPrice.postValue(price)
    }

    private fun setPremiumYearlyPrices(subOfferDetails: List<ProductDetails.SubscriptionOfferDetails>) {
        val price = subOfferDetails.lastOrNull()?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice
        premiumYearlyPrice.postValue(price)
    }

    fun close() {
        viewModelScope.launch {
            // Only ever sets true; nothing shown here resets the dismiss signal.
            _dismissListener.postValue(true)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Closes the connection opened in init once the ViewModel is no longer used.
        billingClient.terminateBillingConnection()
    }
}
