/*
 * Wraps the AppsFlyer SDK behind AppsFlyerSdk and also serves as the SDK's conversion listener, so
 * one object configures, starts, stops and feeds it events. Starting is gated by a QA-tool policy
 * value, and every stage of each start() call is reported to Spoor under one random request id.
 * start() also needs setMainActivityContext to have been called first, or the SDK start is
 * skipped. Events sent through track() get the device spoor id from cookies, purchases become
 * revenue events, and consent comes from consent cookies. Incoming deep links and conversion data
 * are turned into event-bus posts that open screens or URLs.
 */
package com.ft.news.presentation.appsflyersdk

import android.content.Context
import android.content.SharedPreferences

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.appsflyer.AppsFlyerConsent
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkResult
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.data.networking.CookiesHelper
import com.ft.news.domain.billing.IABTrackEvent
import com.ft.news.presentation.main.EventBusFactory
import com.ft.news.presentation.main.QaToolValueProvider
import com.ft.news.presentation.main.ShowFreeRegistrationPromoEvent
import com.ft.news.presentation.main.ShowIABBarrierEvent
import com.ft.news.presentation.main.ShowPushSettingsEvent
import com.ft.news.presentation.main.UrlOpenerEvent
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.utils.Log
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent

import java.net.URLDecoder
import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * mainActivityContext is mutable and replaced by setMainActivityContext; the SDK start is skipped
 * while it is null. sharedPreferences supplies the uninstall token and the app mode used to name
 * purchase events.
 */
@AppScope
class AppsFlyerSdkImpl @Inject constructor(
    private val context: Context,
    private var mainActivityContext: Context?,
    private val cookiesHelper: CookiesHelper?,
    private val qaToolValueProvider: QaToolValueProvider,
    @AppScope val scope: CoroutineScope,
    @MainDispatcher val mainDispatcher: CoroutineDispatcher,
    private val preferenceHelper: PreferenceHelper,
    private var sharedPreferences: SharedPreferences,
    private var hostsManager: HostsManager
) : AppsFlyerSdk, AppsFlyerConversionListener {

    companion object {
        /**
         * Read by trackPurchaseEvent: the value "edit" turns the category into af_purchase_edit,
         * and a missing value defaults to "main".
         */
        private const val KEY_APP_MODE = "app_mode"
    }

    /**
     * Returns the value of the first cookie named spoor-id, or null when cookiesHelper is null or
     * no such cookie exists. The result becomes the customer user id and is added to every tracked
     * event.
     */
    private fun getSpoorID(): String? {
        val cookie = cookiesHelper?.getCookies("*.newsapp.example")
        return cookie?.firstOrNull { it.name == "spoor-id" }?.value
    }

    /**
     * True only when policies are present and the QA value is exactly "true"; any other value,
     * null included, disables. start() repeats the same rule inline so it can also report why it
     * failed.
     */
    private fun isAppsFlyerEnabled(): Boolean {
        return if (qaToolValueProvider.arePoliciesPresent()) {
            qaToolValueProvider.getValueFromQaTool("appsflyersdk") == "true"
        } else {
            false
        }
    }

    /**
     * Change mainActivityContext to be the current MainActivity context.
     */
    override fun setMainActivityContext(activityContext: Context) {
        // Only the reference is replaced; startAppsFlyerSDK reads whatever is stored at the moment
        // start() runs.
        this.mainActivityContext = activityContext
    }

    override fun setup() {
        AppsFlyerLib.getInstance().setDebugLog(false)
        AppsFlyerLib.getInstance().setOneLinkCustomDomain("applink.newsapp.example")
    }

    override fun init(appContext: Context) {
        // Passing this as the conversion listener is what routes onConversionDataSuccess,
        // onConversionDataFail and the attribution callbacks below back into this class.
        AppsFlyerLib.getInstance().init(
            "YOUR_APPSFLYER_DEV_KEY",
            this,
            this.context
        )
    }

    private fun startAppsFlyerSDK(spoorID: String?, startRequestId: String) {
        // Copied into a local val because a mutable property cannot be smart-cast to non-null, and
        // the copy cannot change before start is called.
        val activityContext = mainActivityContext
        if (activityContext == null) {
            trackAppsFlyerStartTelemetry(
                startRequestId = startRequestId,
                stage = "sdk_start",
                outcome = "skipped",
                reason = "main_activity_context_unavailable"
            )
            return
        }

        trackAppsFlyerStartTelemetry(
            startRequestId = startRequestId,
            stage = "sdk_start",
            outcome = "attempted"
        )

        // Both callbacks reuse the startRequestId captured here, so their telemetry rows join with
        // the earlier stages of the same start() call.
        AppsFlyerLib.getInstance().start(
            activityContext,
            "YOUR_APPSFLYER_DEV_KEY",
            object : AppsFlyerRequestListener {
                override fun onSuccess() {
                    trackAppsFlyerStartTelemetry(
                        startRequestId = startRequestId,
                        stage = "sdk_start",
                        outcome = "started"
                    )
                    // The flag is cleared only after a successful start and after the first-open
                    // event is sent, so a failed start leaves the event pending for the next
                    // successful one.
                    if (preferenceHelper.isFirstTimeOpen()) {
                        appsFlyerFirstOpen(spoorID)
                        preferenceHelper.setFirstTimeOpen(false)
                    }
                }

                override fun onError(errorCode: Int, errorDesc: String) {
                    trackAppsFlyerStartTelemetry(
                        startRequestId = startRequestId,
                        stage = "sdk_start",
                        outcome = "failed",
                        reason = "sdk_error",
                        properties = mapOf("errorCode" to errorCode)
                    )
                    // Only the initialisation error event is launched on the main dispatcher; the
                    // telemetry just above is sent directly from the callback.
                    scope.launch(mainDispatcher) {
                        trackAppsFlyerInitialisationError(errorCode, errorDesc)
                    }
                }
            }
        )
    }

    private fun appsFlyerFirstOpen(spoorID: String?) {
        // deviceSpoorId is added only when known; when it is null, track() still tries the cookie
        // again.
        val properties = HashMap<String, String>().apply {
            if (spoorID != null) {
                put("deviceSpoorId", spoorID)
            }
        }
        track(
            AppsFlyerSdkEventBuilder()
                .setCategory("af_first_open")
                .setParameters(properties)
                .build()
        )
    }

    /**
     * toMutableMap makes a new map, so the event's own parameters are not altered, and a
     * deviceSpoorId already present wins over the cookie value.
     */
    override fun track(event: AppsFlyerSdkEvent) {
        val params = event.parameters.toMutableMap()
        if (!params.containsKey("deviceSpoorId")) {
            getSpoorID()?.let { params["deviceSpoorId"] = it }
        }
        AppsFlyerLib.getInstance().logEvent(
            context,
            event.category,
            params
        )
    }

    override fun start() {
        // A fresh UUID for each call lets all telemetry stages of one start attempt be grouped.
        val startRequestId = UUID.randomUUID().toString()
        trackAppsFlyerStartTelemetry(
            startRequestId = startRequestId,
            stage = "start_signal",
            outcome = "received"
        )

        // Runs before the policy check, so a stopped SDK is cleared even when this call then skips
        // starting.
        ensureReadyToStart()

        val policiesPresent = qaToolValueProvider.arePoliciesPresent()
        val isEnabled = policiesPresent &&
            qaToolValueProvider.getValueFromQaTool("appsflyersdk") == "true"
        // Example: no policies gives "unavailable" and reason "policy_unavailable"; policies
        // present with value "false" gives "disabled"; value "true" gives "enabled" and no reason.
        val policyState = when {
            !policiesPresent -> "unavailable"
            isEnabled -> "enabled"
            else -> "disabled"
        }

        trackAppsFlyerStartTelemetry(
            startRequestId = startRequestId,
            stage = "policy_evaluation",
            outcome = if (isEnabled) "eligible" else "ineligible",
            reason = if (isEnabled) null else "policy_$policyState",
            properties = mapOf(
                "policiesPresent" to policiesPresent,
                "policyEnabled" to isEnabled,
                "policyState" to policyState
            )
        )

        if (!isEnabled) {
            trackAppsFlyerStartTelemetry(
                startRequestId = startRequestId,
                stage = "sdk_start",
                outcome = "skipped",
                reason = "policy_$policyState"
            )
            return
        }

        // The customer user id is set before start is called; without a spoor id none is set, but
        // the start still goes ahead.
        val spoorID = getSpoorID()
        if (spoorID != null) {
            AppsFlyerLib.getInstance().setCustomerUserId(spoorID)
        }
        startAppsFlyerSDK(spoorID, startRequestId)
    }

    override fun stop() {
        // stop(true) puts the SDK in its stopped state; ensureReadyToStart later lifts it with
        // stop(false).
        AppsFlyerLib.getInstance().stop(true, context)
    }

    /**
     * Clears a stopped state of the SDK so that it can be started again.
     */
    override fun ensureReadyToStart() {
        val appsFlyerInstance = AppsFlyerLib.getInstance()
        // stop(false) is called only when the SDK reports itself stopped, so a normal start does
        // not touch the stop state.
        if (appsFlyerInstance.isStopped()) {
            appsFlyerInstance.stop(false, context)
        }
    }

    override fun updateServerUninstallToken() {
        // Nothing is sent when the stored token is missing or the policy is off; takeIf checks the
        // policy only when a token exists.
        sharedPreferences.getString("apps_flyer_token_key", null)
            ?.takeIf { isAppsFlyerEnabled() }
            ?.let { token ->
                AppsFlyerLib.getInstance().updateServerUninstallToken(
                    context,
                    token,
                )
            }
    }

    override fun getAppsFlyerId(): String? = AppsFlyerLib.getInstance().getAppsFlyerUID(context)

    override fun handleDeepLink(referrer: String?) {
        // Maps deep_link_value strings to screen actions; a match is handled entirely by its
        // action and skips processDeepLink and result tracking.
        val deepLinkHandlers = mapOf(
            "products" to ::showProductsScreen,
            "push_settings" to ::showPushSettings,
            "free-registration-promo" to ::showFreeRegistrationPromo
        )

        // FOUND with an unmapped value opens the base URL plus that value and is tracked;
        // NOT_FOUND is tracked without an error; any other status is tracked with the error text.
        AppsFlyerLib.getInstance().subscribeForDeepLink { deepLinkResult ->
            when (deepLinkResult.status) {
                DeepLinkResult.Status.FOUND -> {
                    val handler =
                        deepLinkResult.deepLink.getStringValue("deep_link_value")?.let {
                            deepLinkHandlers[it]
                        }
                    if (handler != null) {
                        handler()
                        return@subscribeForDeepLink
                    }
                    processDeepLink(deepLinkResult)
                    trackDeepLinkResult(deepLinkResult)
                }

                DeepLinkResult.Status.NOT_FOUND -> trackDeepLinkResult(deepLinkResult)
                else -> {
                    trackDeepLinkResult(deepLinkResult, deepLinkResult.error.toString())
                }
            }
        }
    }

    override fun appsFlyerLogPurchaseEvent(
        purchase: Purchase,
        productDetailsCache: Map<String, ProductDetails>,
        upgradeFrom: Purchase?
    ) {
        // Each step yields null when a lookup fails: product id found in the cache, then details
        // with subscription offers, then the first pricing phase with a positive price.
        val productId = getProductIdFromPurchase(purchase, productDetailsCache)
        val productDetails = getProductDetailsFromCache(productId, productDetailsCache)
        val pricingPhase = getPricingPhase(productDetails)

        // Extract the old product id from upgradeFrom value which can be null if this is not the upgrade flow
        val oldProductId = upgradeFrom?.let { getProductIdFromPurchase(it, productDetailsCache) }

        // Returns silently here because the helpers above have already reported why no pricing
        // phase was found.
        if (pricingPhase == null) return

        // Example: priceAmountMicros 4_990_000 gives revenue 4.99f.
        val revenue = calculateRevenue(pricingPhase.priceAmountMicros)
        val currencyCode = pricingPhase.priceCurrencyCode

        if (revenue != null && currencyCode.isNotBlank()) {
            productId?.let {
                // A purchase without an order id is sent with an empty string.
                val orderId = purchase.orderId ?: ""
                trackPurchaseEvent(
                    productId,
                    orderId,
                    revenue,
                    currencyCode,
                    oldProductId
                )
            }
        } else {
            // The price was already checked to be positive, so in practice this branch is reached
            // when the currency code is blank.
            IABTrackEvent.trackIABflow(
                "Invalid revenue or currency code $revenue, $currencyCode",
                "trying to get revenue and currency code to track on apps flyer",
                null,
                null,
                scope = scope,
                dispatcher = mainDispatcher
            )
        }
    }

    override fun setConsentData() {
        // A GDPR cookie value of "true" reads flags from FTConsent, "false" sends consent with
        // null flags, and any other value or a missing cookie leaves consent unset.
        val cookie = cookiesHelper?.getCookies("*.newsapp.example")
        val cookieGDPR = cookie?.firstOrNull { it.name == "FTCookieConsentGDPR" }

        if (cookieGDPR?.value == "true") {
            val cookieFtConsent = cookie?.firstOrNull { it.name == "FTConsent" }
            cookieFtConsent?.value?.let {
                val demographicadsOnsite = getCookieValue(it, "demographicadsOnsite")
                val behaviouraladsOnsite = getCookieValue(it, "behaviouraladsOnsite")

                // All three flags take this single value; example: demographic "on" and
                // behavioural "off" give false for all three.
                val targeterRestrictedMode = demographicadsOnsite == "on" &&
                        behaviouraladsOnsite == "on"

                val organicInstall = true
                val appsFlyerConsent = AppsFlyerConsent(
                    organicInstall,
                    targeterRestrictedMode,
                    targeterRestrictedMode,
                    targeterRestrictedMode
                )
                AppsFlyerLib.getInstance().setConsentData(appsFlyerConsent)
            }
        } else if (cookieGDPR?.value == "false") {
            val organicInstall = false
            val appsFlyerConsent = AppsFlyerConsent(organicInstall, null, null, null)
            AppsFlyerLib.getInstance().setConsentData(appsFlyerConsent)
        }
    }

    private fun getCookieValue(
        ftConsentValue: String,
        key: String
    ): String? {
        // Splits the decoded text on commas, then on the first colon only; pieces without a colon
        // are dropped, keys and values are trimmed, and the first matching key wins. Example:
        // "x:on, y : off" with key "y" gives "off". Malformed percent escapes make URLDecoder
        // throw, and nothing here catches it.
        val decodedValue = URLDecoder.decode(ftConsentValue, "UTF-8")
        val pairs = decodedValue.split(",").map {
            it.split(":", limit = 2)
        }.filter { it.size == 2 }

        return pairs.find { it[0].trim() == key }?.get(1)?.trim()
    }

    private fun getProductIdFromPurchase(
        purchase: Purchase,
        productDetailsCache: Map<String, ProductDetails>
    ): String? {
        // Picks the first product of the purchase that exists in the cache; a blank id is reported
        // and becomes null.
        return purchase.products
            .firstOrNull { productId ->
                productId in productDetailsCache.keys
            }
            ?.let { productId ->
                if (productId.isBlank()) {
                    IABTrackEvent.trackIABflow(
                        "Product ID is blank.",
                        "get product id from purchase",
                        null,
                        null,
                        scope = scope,
                        dispatcher = mainDispatcher
                    )
                    null
                } else {
                    productId
                }
            }
    }

    private fun getProductDetailsFromCache(
        productId: String?,
        productDetailsCache: Map<String, ProductDetails>
    ): ProductDetails? {
        return productId?.let {
            productDetailsCache[it]?.let { details ->
                if (details.subscriptionOfferDetails?.isNotEmpty() == true) {
                    details
                } else {
                    IABTrackEvent.trackIABflow(
                        "No subscription offer details found for product: $it",
                        "get product details from cache of products",
                        null,
                        null,
                        scope = scope,
                        dispatcher = mainDispatcher
                    )
                    null
                }
            }
        }
    }

    private fun getPricingPhase(productDetails: ProductDetails?): ProductDetails.PricingPhase? {
        // Uses only the first pricing phase of the first offer; a price of zero or less is
        // reported and rejected.
        return productDetails?.let { details ->
            details.subscriptionOfferDetails
                ?.firstOrNull()
                ?.pricingPhases
                ?.pricingPhaseList
                ?.firstOrNull()
                ?.let { phase ->
                    if (phase.priceAmountMicros <= 0) {
                        IABTrackEvent.trackIABflow(
                            "Invalid price amount ${details.subscriptionOfferDetails}",
                            "get pricing phase",
                            null,
                            null,
                            scope = scope,
                            dispatcher = mainDispatcher
                        )
                        null
                    } else {
                        phase
                    }
                }
        }
    }

    private fun calculateRevenue(priceAmountMicros: Long): Float? {
        // Float division by one million; large prices may lose precision in the float.
        val revenue = priceAmountMicros.toFloat() / 1_000_000f
        return if (revenue > 0) revenue else null
    }

    private fun trackPurchaseEvent(
        productId: String,
        orderId: String,
        revenue: Float,
        currencyCode: String,
        oldProductId: String?
    ) {
        // Revenue is sent as text; the upgrade keys are added only when an old product id was
        // resolved.
        val params =
            mutableMapOf(
                "AFEventParamRevenue" to revenue.toString(),
                "AFEventParamCurrency" to currencyCode,
                "AFEventParamContentType" to productId,
                "AFEventParamOrderId" to orderId,
                "payment_method_type" to "In-App Billing"
            ).apply {
                // Check: if it's an upgrade from another product
                if (oldProductId != null) {
                    put("upgradeFrom", oldProductId)
                    put("upgrade", "true")
                }
            }

        val mode =
            sharedPreferences.getString(KEY_APP_MODE, "main")
        // Any mode other than "edit", including the default "main", gives af_purchase.
        val category =
            if (mode == "edit") "af_purchase_edit" else "af_purchase"

        track(
            AppsFlyerSdkEventBuilder()
                .setCategory(category)
                .setParameters(params)
                .build()
        )
    }

    internal fun showProductsScreen() {
        // The event-bus post is launched on the main dispatcher in the app scope, so subscribers
        // receive it there whatever thread the deep-link callback used.
        scope.launch(mainDispatcher) { EventBusFactory.getInstance().post(ShowIABBarrierEvent()) }
    }

    internal fun showPushSettings() {
        scope.launch(mainDispatcher) { EventBusFactory.getInstance().post(ShowPushSettingsEvent()) }
    }

    internal fun showFreeRegistrationPromo() {
        scope.launch(mainDispatcher) { EventBusFactory.getInstance().post(ShowFreeRegistrationPromoEvent()) }
    }

    private fun processDeepLink(deepLinkResult: DeepLinkResult) {
        val deepLink: DeepLink = deepLinkResult.deepLink
        // If the tracking or logging step throws, the failure is tracked with the message and no
        // URL is opened.
        val deepLinkData = try {
            trackDeepLinkObj(deepLink)
            Log.d("AppsFlyerSdkImpl") { "The DeepLink data is: $deepLink" }
            deepLink
        } catch (e: Exception) {
            trackDeepLinkObj(deepLink, e.localizedMessage)
            Log.d("AppsFlyerSdkImpl") { "DeepLink data came back null" }
            return
        }

        // A null value falls back to "/", and no slash is inserted between the base URL and the
        // value, so the value is appended as it stands.
        val deepLinkValue = deepLinkData.deepLinkValue ?: "/"
        val deepLinkUrl = "${hostsManager.getBaseUrl()}$deepLinkValue"
        loadUrl(deepLinkUrl)
        // isDeferred may be null and then counts as false.
        val deferred = deepLink.isDeferred ?: false
        trackOneLinkDeepLink(deepLinkUrl, deferred)
    }

    override fun onConversionDataSuccess(conversionDataMap: Map<String, Any>) {
        // Only a "Non-organic" status on a first launch continues; is_first_launch is compared
        // through toString, so a Boolean true matches.
        val dataFetchedTime = conversionDataMap["af_status"]?.toString().orEmpty()
        val isFirstLaunch = conversionDataMap["is_first_launch"]
        val deepLink = conversionDataMap["deep_link_value"]

        if (dataFetchedTime == "Non-organic") {
            if (isFirstLaunch.toString() == "true") {
                if (deepLink != null) {
                    // The raw deep_link_value object is appended to the base URL, as in
                    // processDeepLink but without the "/" fallback.
                    loadUrl("${hostsManager.getBaseUrl()}$deepLink")
                    trackOnConversionDataSuccess(conversionDataMap)
                } else {
                    trackOnConversionDataSuccess(conversionDataMap)
                }
            } else {
                Log.d("AppsFlyerSdkImpl") { "Conversion: Not First Launch" }
            }
        } else {
            Log.d("AppsFlyerSdkImpl") { "Conversion: This is an organic install." }
        }
    }

    private fun loadUrl(url: String) {
        scope.launch(mainDispatcher) {
            EventBusFactory.getInstance().post(UrlOpenerEvent(url))
        }
    }

    /**
     * Both callbacks are required by AppsFlyerConversionListener and do nothing here.
     */
    override fun onAppOpenAttribution(attributionData: Map<String, String>) {}

    override fun onAttributionFailure(errorMessage: String) {}

    /**
     * Track Apps Flyer SDK initialisation error.
     */
    internal fun trackAppsFlyerInitialisationError(
        errorCode: Int,
        errorDesc: String
    ) {
        val parameters =
            mutableMapOf<String, Any>(
                "errorCode" to errorCode,
                "errorDesc" to errorDesc
            )
        Spoor.track(NonUIEvent("apps-flyer", "apps-flyer-sdk-initialisation-error", parameters))
    }

    /**
     * Track Apps Flyer startup lifecycle telemetry.
     */
    private fun trackAppsFlyerStartTelemetry(
        startRequestId: String,
        stage: String,
        outcome: String,
        reason: String? = null,
        properties: Map<String, Any> = emptyMap()
    ) {
        // telemetryVersion is fixed at 1; properties are added last, so a property named like a
        // base key replaces it.
        val parameters =
            mutableMapOf<String, Any>(
                "telemetryVersion" to 1,
                "startRequestId" to startRequestId,
                "stage" to stage,
                "outcome" to outcome
            )

        reason?.let { parameters["reason"] = it }

        parameters.putAll(properties)

        Spoor.track(
            NonUIEvent("apps-flyer-telemetry", "apps-flyer-start", parameters)
        )
    }

    /**
     * Track one link result object.
     */
    private fun trackDeepLinkResult(
        deepLinkResult: DeepLinkResult,
        error: String? = null
    ) {
        // Status and deep-link objects are stored as they are and turned into text by the Spoor
        // event.
        val parameters =
            mutableMapOf<String, Any>(
                "type" to "onelink",
                "status" to deepLinkResult.status,
                "deeplink" to deepLinkResult.deepLink
            )

        error?.let {
            parameters["error"] = it
        }

        scope.launch(mainDispatcher) {
            Spoor.track(NonUIEvent("apps-flyer", "deep-link-result", parameters))
        }
    }

    /**
     * Track one link deep link object.
     */
    private fun trackDeepLinkObj(deepLink: DeepLink?, error: String? = null) {
        val parameters =
            mutableMapOf<String, Any>(
                "type" to "onelink",
                "deepLink" to deepLink?.deepLinkValue.toString()
            )

        error?.let {
            parameters["error"] = it
        }

        scope.launch(mainDispatcher) {
            Spoor.track(NonUIEvent("apps-flyer", "deep-link-obj", parameters))
        }
    }

    /**
     * Track one link deep link event.
     */
    private fun trackOneLinkDeepLink(
        deepLinkValue: String,
        isDeferred: Boolean
    ) {
        val parameters =
            mutableMapOf<String, Any>(
                "type" to "onelink",
                "context" to "success",
                "deepLinkValue" to deepLinkValue,
                "deferred" to isDeferred
            )

        scope.launch(mainDispatcher) {
            Spoor.track(NonUIEvent("apps-flyer", "deep-link", parameters))
        }
    }

    /**
     * Track conversion data fail event.
     */
    override fun onConversionDataFail(errorMessage: String) {
        // The map is inferred as Map<String, String>, since every value is a string.
        val parameters =
            mutableMapOf(
                "type" to "deferred",
                "context" to "failure",
                "error" to errorMessage
            )

        scope.launch(mainDispatcher) {
            Spoor.track(NonUIEvent("apps-flyer", "conversion-data-fail", parameters))
        }
    }

    /**
     * Track conversion data success event.
     */
    private fun trackOnConversionDataSuccess(conversionDataMap: Map<String, Any>) {
        // Missing keys are sent as the text "null"; withDeepLinkPath records whether
        // deep_link_value was present.
        val withDeepLinkPath = conversionDataMap["deep_link_value"] != null
        val parameters =
            mutableMapOf(
                "type" to "deferred",
                "context" to "success",
                "deeplink" to conversionDataMap["deep_link_value"].toString(),
                "withDeepLinkPath" to withDeepLinkPath,
                "source" to conversionDataMap["media_source"].toString(),
                "campaign" to conversionDataMap["campaign"].toString()
            )

        scope.launch(mainDispatcher) {
            Spoor.track(
                NonUIEvent("apps-flyer", "conversion-data-success", parameters)
            )
        }
    }
}
