/*
 * Backs a subscription purchase barrier screen by opening a billing connection on creation,
 * collecting purchase and product-detail flows from the repository and turning them into LiveData
 * the view observes. Purchase results decide which barrier view to switch to. Product details are
 * matched by product id and split into display prices, campaign percentages and flags that say
 * which offer layout applies. Purchase launches, login and signup hand work to the repository and
 * the authentication manager, and login and signup also signal dismissal. The view must call
 * showBarrierViewType and showProductDetails to start collection, and onCleared ends the billing
 * connection.
 */
package com.ft.news.presentation.billing

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.domain.billing.BillingClientWrapper
import com.ft.news.domain.billing.FtSubscriptionType
import com.ft.news.domain.billing.ResultOf
import com.ft.news.domain.billing.SubscriptionPricingHelper
import com.ft.news.repository.billing.SubscriptionDataRepository
import com.ft.news.shared.utils.Log
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * keystoneCampaignPolicyHelper decides whether campaign layouts may be used, and pricingHelper
 * picks offers and formatted prices out of the billing library's offer details.
 */
class SubscriptionViewModel @Inject constructor(
    private val authenticationManager: AuthenticationManager,
    private val repository: SubscriptionDataRepository,
    private val billingClient: BillingClientWrapper,
    private val keystoneCampaignPolicyHelper: KeystoneCampaignPolicyHelper,
    private val pricingHelper: SubscriptionPricingHelper
) : ViewModel() {

    private val tag = SubscriptionViewModel::class.java.simpleName

    /**
     * Starts as Success(false) and is passed to the billing client in init as the holder for
     * connection state.
     */
    private val _billingConnectionState = MutableLiveData<ResultOf<Boolean>>(ResultOf.Success(false))
    val billingConnectionState: LiveData<ResultOf<Boolean>> get() = _billingConnectionState

    /**
     * Set true when the purchases flow emits a Failure and reset to false on each Success, so the
     * latest emission decides.
     */
    private val _purchasesErrorState = MutableLiveData(false)
    val purchasesErrorState: LiveData<Boolean> get() = _purchasesErrorState

    private val _productDetailsErrorState = MutableLiveData(false)
    val productDetailsErrorState: LiveData<Boolean> get() = _productDetailsErrorState

    /**
     * Passed to the repository on every launchBillingFlow as the holder for that flow's outcome.
     */
    private val _billingFlowCompleted = MutableLiveData<ResultOf<Boolean>>(ResultOf.Success(false))
    val billingFlowCompleted: LiveData<ResultOf<Boolean>> get() = _billingFlowCompleted

    /**
     * Display prices hold the placeholder "--.--" until product details arrive; the safe-call
     * chains below can post null when an offer or phase list is missing.
     */
    val standardMonthlyPrice = MutableLiveData("--.--")
    val standardYearlyPrice = MutableLiveData("--.--")
    val premiumMonthlyPrice = MutableLiveData("--.--")
    val premiumYearlyPrice = MutableLiveData("--.--")
    val trialPrice = MutableLiveData("--.--")
    val afterTrialPrice = MutableLiveData("--.--")

    /**
     * Layout flags: the no-offer states are set when the plain price is shown, the other two when
     * a single annual or campaign offer is found. This class only ever posts true to them.
     */
    val noOfferStandardMonthlyState = MutableLiveData(false)
    val noOfferStandardYearlyState = MutableLiveData(false)
    val singleStandardAnnualOfferPresent = MutableLiveData(false)
    val keystoneCampaignPresent = MutableLiveData(false)

    /**
     * Each campaign group pairs a normal and a reduced formatted price with the percentage shown;
     * the percentages are posted again with the same constants when the offer is found.
     */
    val standardMonthlyKeystoneCampaignOffer10NormalPrice = MutableLiveData("--.--")
    val standardMonthlyKeystoneCampaignOffer10ReducedPrice = MutableLiveData("--.--")
    val standardMonthlyKeystoneCampaignOffer10Perc = MutableLiveData(10)

    val standardMonthlyKeystoneCampaignOffer25NormalPrice = MutableLiveData("--.--")
    val standardMonthlyKeystoneCampaignOffer25ReducedPrice = MutableLiveData("--.--")
    val standardMonthlyKeystoneCampaignOffer25Perc = MutableLiveData(25)

    val standardYearlyKeystoneCampaignOffer40NormalPrice = MutableLiveData("--.--")
    val standardYearlyKeystoneCampaignOffer40ReducedPrice = MutableLiveData("--.--")
    val standardYearlyKeystoneCampaignOffer40Perc = MutableLiveData(40)

    val singleStandardAnnualOfferNormalPrice = MutableLiveData("--.--")
    val singleStandardAnnualOfferReducedPrice = MutableLiveData("--.--")
    val singleStandardAnnualOfferPerc = MutableLiveData(25)

    /**
     * Public and mutable; nothing in this class reads or writes these two after creation.
     */
    val selectedTab = MutableLiveData(0)

    val tabSelectionChanged = MutableLiveData(false)

    /**
     * Posted true by login, signup and close, and never reset here.
     */
    private val _dismissListener = MutableLiveData(false)
    val dismissListener: LiveData<Boolean> get() = _dismissListener

    /**
     * Starts on PurchaseCta; purchasesSuccess moves it to LoginCta or AuthenticateCta once any
     * purchase carries products.
     */
    private val _switchViewListener = MutableLiveData<BarrierViewType>(BarrierViewType.PurchaseCta)
    val switchBarrierViewListener: LiveData<BarrierViewType> get() = _switchViewListener

    /**
     * Runs once per instance and is paired with terminateBillingConnection in onCleared.
     */
    init {
        billingClient.startBillingConnection(_billingConnectionState)
    }

    /**
     * Each call launches a new collector in viewModelScope, which keeps collecting until the scope
     * is cancelled when the ViewModel is cleared.
     */
    fun showBarrierViewType() {
        viewModelScope.launch {
            repository.purchases.collect { result ->
                when (result) {
                    is ResultOf.Success -> {
                        // The error flag is cleared before processing so an earlier failure stops
                        // showing.
                        _purchasesErrorState.postValue(false)
                        purchasesSuccess(result.value)
                    }

                    is ResultOf.Failure -> {
                        _purchasesErrorState.postValue(true)
                    }
                }
            }
        }
    }

    /**
     * A purchase counts as valid when its product list is non-empty, and one such purchase is
     * enough. Example: purchases with products [] and [x] set the flag true. With no valid
     * purchase, including an empty list, the barrier view is left as it was.
     */
    private fun purchasesSuccess(purchases: List<Purchase>) {
        var hasValidSubscription = false

        purchases.forEach { purchase ->
            Log.v(tag) { "sku: ${purchase.products}" }

            if (purchase.products.isNotEmpty()) {
                hasValidSubscription = true
            }
        }

        if (hasValidSubscription) {
            // A stored sign-up email selects the login view; without one the authenticate view is
            // posted.
            val emailAddress = repository.getStoredSignedUpEmail()
            if (emailAddress != null) {
                _switchViewListener.postValue(BarrierViewType.LoginCta)
            } else {
                _switchViewListener.postValue(BarrierViewType.AuthenticateCta)
            }
        }
    }

    fun showProductDetails() {
        viewModelScope.launch {
            repository.productDetails.collect { result ->
                when (result) {
                    is ResultOf.Success -> {
                        _productDetailsErrorState.postValue(false)
                        productDetailsListSuccess(result.value)
                    }

                    is ResultOf.Failure -> {
                        _productDetailsErrorState.postValue(true)
                    }
                }
            }
        }
    }

    /**
     * Products are dispatched by exact id match. The three setters run only when the offer list is
     * non-null, and ids that match nothing are logged at warn level and skipped.
     */
    private fun productDetailsListSuccess(productDetails: List<ProductDetails>) {

        productDetails.forEach { item ->

            when (item.productId) {

                "ft.com_p1m_standard_android_app_track_2019.02.14" -> {
                    item.subscriptionOfferDetails?.let {
                        setStandardMonthlyPrices(it)
                    }
                }

                "ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14" -> {
                    item.subscriptionOfferDetails?.let {
                        setPremiumMonthlyPrices(it)
                    }
                }

                "ft.com_p1y_standard_android_app_track_2019.02.14" -> {
                    item.subscriptionOfferDetails?.let {
                        setStandardYearlyPrices(it)
                    }
                }

                "ft.com_2019rrp_p1y_premium_android_app_track_2019.02.14" -> {
                    // Takes the last pricing phase of the last offer; a null offer list or phase
                    // list posts null.
                    premiumYearlyPrice.postValue(
                        item.subscriptionOfferDetails?.last()?.pricingPhases?.pricingPhaseList?.last()?.formattedPrice
                    )
                }

                else -> {
                    Log.w(tag) { "Unknown subscription type: ${item.productId}" }
                }
            }
        }
    }

    /**
     * More than one pricing phase in the first offer is treated as a trial. Example: phases [p0,
     * p1] give trialPrice "p0 for 4 weeks", afterTrialPrice p1, and the premium price from the
     * second offer's first phase, so this branch needs an offer at index 1. With one phase, offer
     * 0's first phase becomes the premium price and the trial fields keep their earlier values.
     */
    private fun setPremiumMonthlyPrices(subscriptionOfferDetails: MutableList<ProductDetails.SubscriptionOfferDetails>) {
        if (subscriptionOfferDetails[0].pricingPhases.pricingPhaseList.size > 1) {
            trialPrice.postValue(
                "${subscriptionOfferDetails[0].pricingPhases.pricingPhaseList[0].formattedPrice} for 4 weeks"
            )
            afterTrialPrice.postValue(subscriptionOfferDetails[0].pricingPhases.pricingPhaseList[1].formattedPrice)
            premiumMonthlyPrice.postValue(subscriptionOfferDetails[1].pricingPhases.pricingPhaseList[0].formattedPrice)
        } else {
            premiumMonthlyPrice.postValue(subscriptionOfferDetails[0].pricingPhases.pricingPhaseList[0].formattedPrice)
        }
    }

    /**
     * Both campaign offers are looked up first. The campaign layout is used only when the policy
     * helper allows it and both offers exist; otherwise the plain monthly price is shown.
     */
    private fun setStandardMonthlyPrices(subscriptionOfferDetails: MutableList<ProductDetails.SubscriptionOfferDetails>) {

        val keystoneCampaignOffer10 = pricingHelper.getOffer(
            subscriptionOfferDetails,
            BillingClientWrapper.KEYSTONE_CAMPAIGN_10
        )

        val keystoneCampaignOffer25 = pricingHelper.getOffer(
            subscriptionOfferDetails,
            BillingClientWrapper.KEYSTONE_CAMPAIGN_25
        )

        if (keystoneCampaignPolicyHelper.useKeystoneCampaign() && keystoneCampaignOffer10.isPresent && keystoneCampaignOffer25.isPresent) {
            keystoneCampaignPresent.postValue(true)
            keystoneCampaignOffer10.get().let {
                standardMonthlyKeystoneCampaignOffer10NormalPrice.postValue(
                    pricingHelper.getNormalPrice(
                        it
                    )
                )
                standardMonthlyKeystoneCampaignOffer10ReducedPrice.postValue(
                    pricingHelper.getReducedPrice(
                        it
                    )
                )
                standardMonthlyKeystoneCampaignOffer10Perc.postValue(10)
            }

            keystoneCampaignOffer25.get().let {
                // The 25 offer's normal price comes from getSixMonthsPrice, unlike the 10 offer,
                // which uses getNormalPrice.
                standardMonthlyKeystoneCampaignOffer25NormalPrice.postValue(
                    pricingHelper.getSixMonthsPrice(
                        it
                    )
                )
                standardMonthlyKeystoneCampaignOffer25ReducedPrice.postValue(
                    pricingHelper.getReducedPrice(
                        it
                    )
                )
                standardMonthlyKeystoneCampaignOffer25Perc.postValue(25)
            }
        } else {
            noOfferStandardMonthlyState.postValue(true)
            // The fallback uses the first phase of the last offer; an empty offer list posts null.
            standardMonthlyPrice.postValue(subscriptionOfferDetails.lastOrNull()?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice)
        }

    }

    /**
     * Precedence: the single standard annual offer wins even when the campaign is allowed. The 40
     * campaign offer applies only when that offer is absent and the policy allows it, and
     * otherwise the plain yearly price is shown.
     */
    private fun setStandardYearlyPrices(subscriptionOfferDetails: MutableList<ProductDetails.SubscriptionOfferDetails>) {
        val singleStandardAnnualOffer = pricingHelper.getOffer(
            subscriptionOfferDetails,
            BillingClientWrapper.SINGLE_STANDARD_ANNUAL_OFFER
        )

        val keystoneCampaignOffer40 = pricingHelper.getOffer(
            subscriptionOfferDetails,
            BillingClientWrapper.KEYSTONE_CAMPAIGN_40
        )

        if (singleStandardAnnualOffer.isPresent) {
            singleStandardAnnualOfferPresent.postValue(true)
            singleStandardAnnualOffer.get().let {
                singleStandardAnnualOfferNormalPrice.postValue(pricingHelper.getNormalPrice(it))
                singleStandardAnnualOfferReducedPrice.postValue(pricingHelper.getReducedPrice(it))
                // Posts 40, replacing this field's initial value of 25.
                singleStandardAnnualOfferPerc.postValue(40)
            }
        } else if (keystoneCampaignPolicyHelper.useKeystoneCampaign() && keystoneCampaignOffer40.isPresent) {
            keystoneCampaignPresent.postValue(true)
            keystoneCampaignOffer40.get().let {
                standardYearlyKeystoneCampaignOffer40NormalPrice.postValue(pricingHelper.getNormalPrice(it))
                standardYearlyKeystoneCampaignOffer40ReducedPrice.postValue(
                    pricingHelper.getReducedPrice(
                        it
                    )
                )
                standardYearlyKeystoneCampaignOffer40Perc.postValue(40)
            }
        } else {
            noOfferStandardYearlyState.postValue(true)
            standardYearlyPrice.postValue(subscriptionOfferDetails.lastOrNull()?.pricingPhases?.pricingPhaseList?.get(0)?.formattedPrice)
        }
    }

    fun launchBillingFlow(
        activity: Activity,
        @FtSubscriptionType type: String,
        useTrialOffer: Boolean,
        isKeystoneCampaign: Boolean,
        value: Int = 0
    ) {
        // A new flow starts with no outcome, so the previous flow's failure is not reported again.
        _billingFlowCompleted.value = ResultOf.Success(false)
        // Runs in viewModelScope, so if the repository call suspends it is cancelled when the
        // ViewModel is cleared; value, defaulting to 0, is forwarded unchanged.
        viewModelScope.launch {
            repository.launchBillingFlow(
                activity, type, useTrialOffer,
                _billingFlowCompleted, isKeystoneCampaign, value
            )
        }
    }

    /**
     * The login display runs in a coroutine while dismissal is posted straight away, so dismissal
     * does not wait for displayLogin.
     */
    fun login() {
        viewModelScope.launch {
            authenticationManager.displayLogin()
        }
        _dismissListener.postValue(true)
    }

    /**
     * The selected product type, name and offer id are read from the repository inside the
     * coroutine, when it runs, and passed to the signup display.
     */
    fun signup() {
        viewModelScope.launch {
            authenticationManager.displaySignup(
                repository.getSelectedProductType(),
                repository.getSelectedProductName(),
                repository.getSelectedOfferId()
            )
        }
        _dismissListener.postValue(true)
    }

    /**
     * Only posts dismissal; unlike login and signup it opens nothing.
     */
    fun close() {
        viewModelScope.launch {
            _dismissListener.postValue(true)
        }
    }

    /**
     * Ends the billing connection opened in init once the ViewModel is no longer used.
     */
    override fun onCleared() {
        super.onCleared()
        billingClient.terminateBillingConnection()
    }
}
