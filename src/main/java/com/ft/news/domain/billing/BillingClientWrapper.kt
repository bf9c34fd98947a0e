/*
 * Wraps a Play Billing client for subscriptions: it connects, queries owned subscriptions and
 * product details, launches purchase and upgrade flows, and acknowledges purchases. Purchase and
 * product-detail results are published as StateFlows of ResultOf, while connection and launch
 * outcomes go to MutableLiveData objects supplied by callers. startBillingConnection must run
 * first, because it assigns the lateinit client every other method uses; a successful setup then
 * chains both queries. The wrapper is itself the purchases-updated listener, so purchase results
 * from launched flows arrive in onPurchasesUpdated, which acknowledges them and reports them to
 * AppsFlyer using the cached product details and owned subscriptions. Suspend helpers wrap the
 * callback APIs for acknowledgement, active-subscription lookup and single-product lookup.
 */
package com.ft.news.domain.billing

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState.PURCHASED
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.domain.billing.ResultOf.Failure
import com.ft.news.domain.billing.ResultOf.Success
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdk
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.utils.Log
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent
import com.google.common.base.Optional
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * One instance per app scope; the injected scope and main dispatcher are used only to run tracking
 * work off the billing callbacks.
 */
@AppScope
class BillingClientWrapper @Inject constructor(
    private val billingClientFactory: PlayBillingClientFactory,
    private val appsFlyerSdk: AppsFlyerSdk,
    @AppScope private val scope: CoroutineScope,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher,
) : PurchasesUpdatedListener, ProductDetailsResponseListener {

    private val tagClassName: String = "BillingClientWrapper"

    /**
     * Assigned only by startBillingConnection, so calling any other method first throws
     * UninitializedPropertyAccessException; each new connection replaces the previous client.
     */
    private lateinit var billingClient: PlayBillingClient

    /**
     * Starts as an empty Success, so collectors see an empty list until onProductDetailsResponse
     * replaces it with the queried list or a Failure.
     */
    private val _productDetailsList: MutableStateFlow<ResultOf<List<ProductDetails>>> = MutableStateFlow(Success(emptyList()))
    val productWithProductDetails: StateFlow<ResultOf<List<ProductDetails>>> = _productDetailsList.asStateFlow()

    /**
     * Written by queryPurchases, by the not-ready path and by onPurchasesUpdated, so collectors
     * see whichever of these wrote last.
     */
    private val _purchases: MutableStateFlow<ResultOf<List<Purchase>>> = MutableStateFlow(Success(emptyList()))
    val purchases: StateFlow<ResultOf<List<Purchase>>> = _purchases.asStateFlow()

    /**
     * Snapshot from the last successful queryPurchases; onPurchasesUpdated reads it to choose the
     * previous subscription for AppsFlyer but never updates it.
     */
    private var ownedSubscriptions = mutableListOf<Purchase>()

    /**
     * Set by saveType at the start of every launchBillingFlow, even when the flow later fails.
     */
    var selectedProductType = ""
    var selectedProductName = ""
    var selectedOfferId = ""

    /**
     * Keyed by productId and filled only by a successful onProductDetailsResponse; entries are
     * overwritten on each query and never removed.
     */
    private val productDetailsCache = mutableMapOf<String, ProductDetails>()

    // General query to check for purchases after the billing client has connected successfully and to call queryProductDetailsAsync
    fun startBillingConnection(billingConnectionState: MutableLiveData<ResultOf<Boolean>>) {
        // The wrapper passes itself as the purchases-updated listener, which routes every billing
        // flow result into onPurchasesUpdated.
        billingClient = billingClientFactory.create(this)
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                when (billingResult.responseCode) {
                    // Both queries are issued before success is posted, and their results arrive
                    // later through their own callbacks. postValue is used instead of setValue so
                    // this can be called off the main thread.
                    BillingClient.BillingResponseCode.OK -> {
                        // The billing client is ready.
                        queryPurchases()
                        queryProductDetails()
                        billingConnectionState.postValue(Success(true))
                    }
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                        Log.v(tagClassName) { "onBillingSetupFinished billingResponseCode: BILLING_UNAVAILABLE" }
                        billingConnectionState.postValue(Failure(billingResult.responseCode, "BILLING UNAVAILABLE"))
                    }
                    else -> {
                        Log.w(tagClassName) { "onBillingSetupFinished billingResponseCode: ${billingResult.responseCode} not OK" }
                        billingConnectionState.postValue(Failure(billingResult.responseCode, "Billing Error"))
                    }
                }
            }

            // No reconnect is attempted here; callers only see a Failure with code -1, the same
            // code the not-ready paths use.
            override fun onBillingServiceDisconnected() {
                Log.w(tagClassName) { "Billing connection disconnected" }
                billingConnectionState.postValue(Failure(-1, "Billing Service Disconnected"))
            }
        })
    }

    /**
     * Queries the owned subscriptions.
     *
     * This is triggered when there is a billing connection:
     *     startBillingConnection -> onBillingSetupFinished OK -> queryPurchases
     */
    fun queryPurchases() {
        // This branch tracks the problem and publishes a Failure but does not return, so the query
        // below is still issued.
        if (!billingClient.isReady) {
            Log.v(tagClassName) { "queryPurchases: BillingClient is not ready" }
            trackBillingClientNotReadyForPurchases()
        }
        Log.v(tagClassName) { "calling queryPurchases..." }
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(ProductType.SUBS)
            .build()

        // On OK, the list overload of trackQueryPurchase publishes Success(list) to purchases, and
        // the same list becomes ownedSubscriptions; on any other code ownedSubscriptions keeps its
        // previous value.
        billingClient.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchaseList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.v(tagClassName) { "queryPurchases responseCode: OK size: ${purchaseList.size}" }
                trackQueryPurchase(purchaseList)
                ownedSubscriptions = purchaseList
            } else {
                trackQueryPurchase(billingResult.responseCode.text())
                Log.w(tagClassName) { "queryPurchases responseCode: ${billingResult.responseCode.text()} not OK" }
                _purchases.value = Failure(billingResult.responseCode)
            }
        }
    }

    /**
     * This overload both tracks the OK event and publishes the purchase list; the String overload
     * below only tracks.
     */
    private fun trackQueryPurchase(purchaseList: List<Purchase>) {
        IABTrackEvent.trackIABflow(
            "purchases size: ${purchaseList.size}",
            "query-purchases-ok", null, null, scope = scope, dispatcher = mainDispatcher
        )

        _purchases.value = Success(purchaseList)
    }

    private fun trackQueryPurchase(responseCode: String) {
        IABTrackEvent.trackIABflow(
            "responseCode: $responseCode",
            "query-purchases-ko", null, null, scope = scope, dispatcher = mainDispatcher
        )
    }

    /**
     * Publishes Failure(-1, ...), which the caller can tell apart from a Play response code only
     * by its message.
     */
    private fun trackBillingClientNotReadyForPurchases() {
        IABTrackEvent.trackIABflow(
            "no connection to billing service, cannot call queryPurchases",
            "query-purchases-no-connection", null, null, scope = scope, dispatcher = mainDispatcher
        )

        _purchases.value = Failure(-1, "Billing client not ready for purchases")
    }

    /**
     * Called when gets a successful connection to the billing service.
     */
    private fun queryProductDetails() {
        val queryProductDetailsParamsBuilder = QueryProductDetailsParams.newBuilder()

        val productList = mutableListOf<QueryProductDetailsParams.Product>()
        // Builds one SUBS entry per id in LIST_OF_PRODUCTS, four in all, in one query; passing
        // this as listener sends the result to onProductDetailsResponse.
        for (product in LIST_OF_PRODUCTS) {
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(product)
                    .setProductType(ProductType.SUBS)
                    .build()
            )
        }

        queryProductDetailsParamsBuilder.setProductList(productList)

        Log.w(tagClassName) { "queryProductDetailsAsync" }
        billingClient.queryProductDetailsAsync(queryProductDetailsParamsBuilder.build(), this)
    }


    /**
     * Callback of the launch of the google play billing flow. Track.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            // A cancel or unavailable billing publishes an empty Success rather than a Failure, so
            // collectors see no purchase instead of an error.
            BillingClient.BillingResponseCode.USER_CANCELED, BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                Log.v(tagClassName) { "onPurchasesUpdated responseCode: ${billingResult.responseCode}" }
                _purchases.value = Success(emptyList())
            }
            BillingClient.BillingResponseCode.OK, BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.v(tagClassName) { "onPurchasesUpdated responseCode: ${billingResult.responseCode}" }
                // A null purchase list from Play becomes an empty Success.
                _purchases.value = purchases?.let { Success(it) } ?: Success(emptyList())
                // Each purchase is acknowledged, then logged to AppsFlyer. With no owned
                // subscriptions the previous purchase is null; otherwise it is logged against the
                // first owned one, but only when the tokens differ. For example,
                // ITEM_ALREADY_OWNED returning the same token as ownedSubscriptions[0]
                // acknowledges without logging.
                purchases?.forEach { purchase ->
                    acknowledgePurchases(purchase)
                    if (ownedSubscriptions.isEmpty()) {
                        appsFlyerSdk.appsFlyerLogPurchaseEvent(purchase, productDetailsCache, null)
                    } else {
                        if (ownedSubscriptions[0].purchaseToken != purchase.purchaseToken) {
                            appsFlyerSdk.appsFlyerLogPurchaseEvent(purchase, productDetailsCache, ownedSubscriptions[0])
                        }
                    }
                }
            }
            else -> {
                // Any other code publishes a Failure carrying Play's response code.
                Log.w(tagClassName) { "onPurchasesUpdated responseCode: ${billingResult.responseCode} not OK" }
                _purchases.value = Failure(billingResult.responseCode)
            }
        }
    }

    private fun appsFlyerLogPurchaseEvent(purchase: Purchase?) {
    }

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsResponse: QueryProductDetailsResult
    ) {
        // The list is read before the response code is checked but is used only on OK.
        val productDetailsList = productDetailsResponse.productDetailsList

        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Log.v(tagClassName) { "querySkuDetailsAsync responseCode: OK size: ${productDetailsList.size}" }
                // Each product is cached by id before the whole list is published, so anything
                // reacting to the new value can already look it up in the cache.
                productDetailsList.forEach { productDetails ->
                    productDetailsCache[productDetails.productId] = productDetails
                }
                _productDetailsList.value = Success(productDetailsList)
            }
            else -> {
                Log.w(tagClassName) { "querySkuDetailsAsync responseCode: ${billingResult.responseCode} not OK" }
                _productDetailsList.value = Failure(billingResult.responseCode)
            }
        }
    }

    private fun acknowledgePurchases(purchase: Purchase?) {
        // Null or already acknowledged purchases are skipped. Success is tracked only when Play
        // returns OK and the purchase is PURCHASED; otherwise the error is tracked and sent to
        // Crashlytics. For example, an OK acknowledgement of a pending purchase takes the else
        // branch with the OK code's text as the error.
        if (purchase != null && !purchase.isAcknowledged) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
                if (it.responseCode == BillingClient.BillingResponseCode.OK
                    && purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                ) {
                    trackAcknowledgeEvent()
                } else {
                    trackAcknowledgeEvent(it.responseCode.text())
                    recordExceptionOnFirebase(it.responseCode.text())
                }
            }
        }
    }

    /**
     * Acknowledges the purchase with this token, tracks the result like [acknowledgePurchases] and
     * returns whether Play accepted it.
     */
    suspend fun acknowledgePurchase(purchaseToken: String): Boolean = suspendCoroutine { continuation ->
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()
        // suspendCoroutine is not cancellable, so the caller waits for Play's callback, which
        // resumes it once. Unlike acknowledgePurchases, it checks neither the acknowledged flag
        // nor the purchase state and records nothing in Crashlytics.
        billingClient.acknowledgePurchase(params) {
            if (it.responseCode == OK) trackAcknowledgeEvent() else trackAcknowledgeEvent(it.responseCode.text())
            continuation.resume(it.responseCode == OK)
        }
    }

    /**
     * An error adds an error-message entry; with no error the event carries an empty details map.
     */
    private fun trackAcknowledgeEvent(error: String? = null) {
        val details = mutableMapOf<String, String>()

        error?.let { details["error-message"] = error }

        // Launched in the app scope on the main dispatcher, so the method returns before the event
        // is tracked.
        scope.launch(mainDispatcher) { Spoor.track(NonUIEvent("play-billing", "acknowledge", details)) }
    }

    private fun recordExceptionOnFirebase(error: String) {
        // The Play response code's text is appended to the exception message so each report names
        // the code.
        FirebaseCrashlytics.getInstance()
            .recordException(Exception("Something went wrong acknowledging the purchase, this purchase will be refund $error"))
    }

    fun terminateBillingConnection() {
        android.util.Log.i(tagClassName, "Terminating connection")
        // billingClient stays assigned after this, so later calls go to the ended client until
        // startBillingConnection creates a new one.
        billingClient.endConnection()
    }

    /**
     * Launch the play billing UI for the subscription selected and the corresponding offer.
     *
     * Before the play billing UI is launched we call queryProductDetailsAsync and based on the result that obtain
     * we call launchBillingFlow.
     */
    fun launchBillingFlow(
        activity: Activity,
        @FtSubscriptionType type: String,
        useTrialPrice: Boolean,
        billingFlowCompleted: MutableLiveData<ResultOf<Boolean>>,
        isKeystoneCampaign: Boolean,
        value: Int = 0
    ) {
        // Runs before the readiness check, so the selected product fields change even when the
        // flow cannot start.
        saveType(type, useTrialPrice)

        // When not ready, the flow fails at once with code -1 and no product query is made.
        if (!billingClient.isReady) {
            billingClientNotAvailable(billingFlowCompleted)
            return
        }

        Log.v(tagClassName) { "getting product details for FT subscription of type: $type..." }

        // Only the requested product id is queried, so the response holds at most that one
        // product.
        val params = getProductDetailsParamsForQueryAsync(type)

        billingClient.queryProductDetailsAsync(
            params
        ) { billingResult, productDetailsResponse ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Log.v(tagClassName) { "product details response OK, launching billing flow for ..." }
                billingFlowSuccess(
                    productDetailsList = productDetailsResponse.productDetailsList,
                    isFreeTrial = useTrialPrice,
                    activity = activity,
                    productId = type,
                    billingFlowCompleted = billingFlowCompleted,
                    billingResult = billingResult,
                    isSuggestedPriceExperiment = isKeystoneCampaign,
                    randomValue = value
                )
            } else {
                Log.w(tagClassName) { "unable to get product details for: $type responseCode: ${billingResult.responseCode} not OK" }
                // Only a message is passed; Play's response code is logged but not put into the
                // Failure.
                billingFlowCompleted.value = Failure(message = "unable to get product details for: $type")
            }
        }
    }

    private fun billingClientNotAvailable(billingFlowCompleted: MutableLiveData<ResultOf<Boolean>>) {
        val msg = "launchBillingFlow: BillingClient is not ready"
        Log.v(tagClassName) { msg }

        trackBillingClientNotReadyForLaunchBillingFlow()

        billingFlowCompleted.value = Failure(-1, "Billing client not ready for launch billing flow")
    }

    private fun billingFlowSuccess(
        productDetailsList: MutableList<ProductDetails>,
        isFreeTrial: Boolean,
        activity: Activity,
        productId: String,
        billingFlowCompleted: MutableLiveData<ResultOf<Boolean>>,
        billingResult: BillingResult,
        isSuggestedPriceExperiment: Boolean,
        randomValue: Int = 0,
    ) {
        // The query is built from one product id; no result (for example an unknown id) fails the
        // flow instead of launching it.
        val productDetails = productDetailsList.firstOrNull()
            ?: return run { billingFlowCompleted.value = Failure(message = "no product details for: $productId") }
        // Free trials take the first offer. Otherwise an offer tagged single-annual-offer wins.
        // Without it, a non-experiment takes the last offer, and an experiment picks the campaign
        // offer matching randomValue. For example, trial false, no standard tag,
        // isKeystoneCampaign true and value 25 selects the offer tagged kc-offer-25, while value 7
        // falls back to the last offer.
        val subscriptionOfferDetails =
            if (isFreeTrial) {
                productDetails.subscriptionOfferDetails?.firstOrNull()

            } else {
                val standardOffer =
                    getOffer(productDetails.subscriptionOfferDetails, SINGLE_STANDARD_ANNUAL_OFFER)
                val firstCampaign =
                    getOffer(productDetails.subscriptionOfferDetails, KEYSTONE_CAMPAIGN_10)
                val secondCampaign =
                    getOffer(productDetails.subscriptionOfferDetails, KEYSTONE_CAMPAIGN_25)
                val thirdCampaign =
                    getOffer(productDetails.subscriptionOfferDetails, KEYSTONE_CAMPAIGN_40)

                if (standardOffer.isPresent) {
                    standardOffer.get()

                } else if (!isSuggestedPriceExperiment) {
                    productDetails.subscriptionOfferDetails?.lastOrNull()
                } else {
                    // These numbers mirror the suffixes of the KEYSTONE_CAMPAIGN tags, pairing
                    // each randomValue with its offer tag.
                    val firstCampaignValue = 10
                    val secondCampaignValue = 25
                    val thirdCampaignValue = 40

                    when (randomValue) {
                        firstCampaignValue -> firstCampaign.get()
                        secondCampaignValue -> secondCampaign.get()
                        thirdCampaignValue -> thirdCampaign.get()
                        else -> productDetails.subscriptionOfferDetails?.lastOrNull()
                    }
                }
            }

        // The list is empty when no offer was chosen or it has no offer token, and then the flow
        // fails instead of launching.
        val productDetailsParamsList = getProductDetailsParamsList(subscriptionOfferDetails, productDetails)
        if (productDetailsParamsList.isEmpty()) {
            billingFlowCompleted.value = Failure(message = "no offer to launch for: $productId")
            return
        }

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        handleBillingClientLibraryFlow(
            activity = activity,
            billingFlowParams = billingFlowParams,
            productId = productId,
            billingFlowCompleted = billingFlowCompleted,
            billingResult = billingResult
        )
    }

    /**
     * Offers are scanned in list order and each offer's tags in order; the first exact tag match
     * is returned, and absent when none matches.
     */
    private fun getOffer(
        subscriptionOfferDetails: MutableList<ProductDetails.SubscriptionOfferDetails>?,
        value: String
    ): Optional<ProductDetails.SubscriptionOfferDetails> {
        subscriptionOfferDetails!!.forEach { subscriptionOfferDetail ->
            subscriptionOfferDetail.offerTags.forEach {
                if (value == it) {
                    return Optional.of(subscriptionOfferDetail)
                }
            }
        }

        return Optional.absent()
    }

    private fun handleBillingClientLibraryFlow(
        activity: Activity,
        billingFlowParams: BillingFlowParams,
        productId: String,
        billingFlowCompleted: MutableLiveData<ResultOf<Boolean>>,
        billingResult: BillingResult
    ) {
        // Play returns this code as soon as it tries to show its UI; the purchase outcome arrives
        // later in onPurchasesUpdated, so Success(true) means only that the flow launched.
        val responseCode = billingClient.launchBillingFlow(activity, billingFlowParams).responseCode

        when (responseCode) {
            OK -> {
                Log.v(tagClassName) { "billing flow for response is OK" }
                // Tracked directly on the calling thread, unlike the other events, which are
                // launched on mainDispatcher.
                trackPlayProgress(action = "landing", skuId = productId)
                billingFlowCompleted.value = Success(true)
            }

            else -> {
                Log.w(tagClassName) { "billing flow for response: $responseCode for: $productId is not OK" }
                billingFlowCompleted.value =
                    Failure(
                        responseCode,
                        "billing flow response for: $productId is $responseCode"
                    )
            }
        }
    }

    // this is a list but in this case it will always have the same size as productDetailsList
    private fun getProductDetailsParamsList(
        subscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails?,
        productDetails: ProductDetails
    ): List<BillingFlowParams.ProductDetailsParams> =
        listOfNotNull(
            if (subscriptionOfferDetails?.offerToken != null) {
                // Built only when an offer token exists; listOfNotNull then gives one element, or
                // none when the offer or its token is null.
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    // retrieved from a previous call to queryProductDetailsAsync()
                    .setProductDetails(productDetails)
                    // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                    // for a list of offers that are available to the user
                    .setOfferToken(subscriptionOfferDetails.offerToken)
                    .build()
            } else null
        )

    /**
     * Builds a one-product SUBS query for the id that launchBillingFlow receives.
     */
    private fun getProductDetailsParamsForQueryAsync(productId: String): QueryProductDetailsParams =
        QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    // you can add more than one product here with more than one setProductId product
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(ProductType.SUBS)
                        .build(),
                )
            )
            .build()

    /**
     * Returns whether Play started the flow.
     */
    fun launchUpgradeFlow(
        activity: Activity,
        oldPurchaseToken: String,
        premiumProductDetails: ProductDetails
    ): Boolean {

        // Retrieve a value for "offerToken" by querying the product details.

        val offerToken =
            premiumProductDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: throw IllegalStateException("Subscription must have at least one offer")

        // Uses the first offer's token; a product with no offers throws IllegalStateException
        // before anything is launched.
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                // to get an offer token, call ProductDetails.getSubscriptionOfferDetails()
                // for a list of offers that are available to the user
                .setProductDetails(premiumProductDetails)
                .setOfferToken(offerToken)
                .build()
        )

        // Setting the old purchase token turns this into a change of that existing subscription
        // rather than a new purchase.
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(oldPurchaseToken)
                    .build()
            )
            .build()

        // True only means Play started the flow; the result arrives in onPurchasesUpdated, which
        // acknowledges it and logs it against the first owned subscription.
        val responseCode = billingClient.launchBillingFlow(activity, billingFlowParams).responseCode
        return responseCode == OK
    }

    /**
     * Resumes with null on a non-OK response or when nothing matches. It reads Play directly and
     * updates neither purchases nor ownedSubscriptions.
     */
    suspend fun getActiveSubscription(): ActiveSubscription? =
        suspendCoroutine { continuation ->
            val queryPurchaseParams = QueryPurchasesParams.newBuilder()
                .setProductType(ProductType.SUBS)
                .build()

            billingClient.queryPurchasesAsync(queryPurchaseParams, object : PurchasesResponseListener {
                override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
                    if (billingResult.responseCode != OK) {
                        continuation.resume(null)
                    } else {
                        // Only a purchase that is both PURCHASED and already acknowledged counts;
                        // the first match in Play's order wins, and its first product id is
                        // reported.
                        val activeSubscription = purchases.firstOrNull { it.purchaseState == PURCHASED && it.isAcknowledged }
                        activeSubscription?.let {
                            continuation.resume(
                                ActiveSubscription(
                                    productId = it.products.first(),
                                    purchaseToken = it.purchaseToken
                                )
                            )
                        } ?: continuation.resume(null)
                    }
                }
            })
        }

    /**
     * Unlike the other suspend helpers, this one is cancellable, so cancelling the caller ends the
     * wait without waiting for Play's callback.
     */
    suspend fun getSubscriptionProductDetails(productId: String): ProductDetails? =
        suspendCancellableCoroutine { continuation ->
            val product =
                QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(ProductType.SUBS).build()

            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(listOf(product))
                .build()

            billingClient.queryProductDetailsAsync(queryProductDetailsParams, object : ProductDetailsResponseListener {
                override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: QueryProductDetailsResult) {
                    val products = productDetailsList.productDetailsList
                    // A non-OK code and an empty result both give null; otherwise the single
                    // queried product is returned.
                    if (billingResult.responseCode != OK || products.isEmpty()) {
                        continuation.resume(null)
                    } else {
                        continuation.resume(products.first())
                    }
                }
            })
        }

    /**
     * The match is case-insensitive through the root locale, so an id containing Premium or
     * PREMIUM counts as premium. The trial check comes first, so a trial gets the trial offer id
     * whatever the type; otherwise the type chooses between the premium and standard ids.
     */
    private fun saveType(sku: String, isFreeTrial: Boolean) {
        // NOTE: type and name are derived from the product id
        selectedProductType =
            if (sku.lowercase(Locale.ROOT).contains("premium")) "premium" else "standard"
        selectedProductName =
            if (selectedProductType == "premium") "Premium FT.com" else "Standard FT.com"
        selectedOfferId =
            when {
                isFreeTrial -> "41218b9e-c8ae-c934-43ad-71b13fcb4465"
                selectedProductType == "premium" -> "ea044ee7-3b21-ac8e-4917-31ada025bc98"
                else -> "5d877fd5-d28d-0644-00c0-8f8fb3ca49e8"
            }
    }

    /**
     * Every event carries fromType; a skuId or error message is added only when given.
     */
    private fun trackPlayProgress(action: String, skuId: String? = null, errorMsg: String? = null) {
        val details = mutableMapOf("fromType" to "play-billing.signup")

        skuId?.let { details["skuId"] = it }
        errorMsg?.let { details["error-message"] = it }

        Spoor.track(NonUIEvent("play-billing", action, details))
    }

    /**
     * Only tracks; billingClientNotAvailable publishes the matching Failure to the caller.
     */
    private fun trackBillingClientNotReadyForLaunchBillingFlow() {
        IABTrackEvent.trackIABflow(
            "no connection to billing service, cannot call launch billing flow",
            "launch-billing-flow-no-connection", null, null, scope = scope, dispatcher = mainDispatcher
        )
    }

    /**
     * LIST_OF_PRODUCTS is private and queried once per connection; the public offer-tag constants
     * are matched exactly against each offer's tags by getOffer.
     */
    companion object {
        // hard-code the product list
        private val LIST_OF_PRODUCTS = listOf(
            "ft.com_p1m_standard_android_app_track_2019.02.14",
            "ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14",
            "ft.com_p1y_standard_android_app_track_2019.02.14",
            "ft.com_2019rrp_p1y_premium_android_app_track_2019.02.14"
        )

        val SINGLE_STANDARD_ANNUAL_OFFER =
            "single-annual-offer"
        val KEYSTONE_CAMPAIGN_10 =
            "kc-offer-10"
        val KEYSTONE_CAMPAIGN_25 =
            "kc-offer-25"
        val KEYSTONE_CAMPAIGN_40 =
            "kc-offer-40"

    }

}
