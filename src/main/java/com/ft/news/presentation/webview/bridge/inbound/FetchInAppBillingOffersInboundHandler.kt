/*
 * Answers the fetchInAppBillingOffers bridge call, version 1 only, by opening a billing connection
 * and then collecting connection results on the main dispatcher in the app scope. Connection state
 * arrives through LiveData turned into a Flow. Each success collects the product details flow and
 * fires an outbound message carrying the offer tags. Each failure is recorded to Crashlytics and
 * nothing is sent back. A new call cancels the previous collecting job before storing its own in
 * fetchJob.
 */
package com.ft.news.presentation.webview.bridge.inbound

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import com.android.billingclient.api.ProductDetails
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.domain.billing.BillingClientWrapper
import com.ft.news.domain.billing.ResultOf
import com.ft.news.presentation.bridge.WrapperBridge
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.presentation.webview.bridge.outbound.InAppBillingOffersReadyOutboundHandler
import com.ft.news.shared.dagger.AppScope
import com.google.common.collect.Sets
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * Fetches the in-app billing offers and sends their tags via InAppBillingOffersReadyOutboundHandler
 */
class FetchInAppBillingOffersInboundHandler @Inject constructor(
    private val billingClientWrapper: BillingClientWrapper,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher,
    @AppScope private val appScope: CoroutineScope,
    private val wrapperBridge: WrapperBridge
) : AbstractBridgeInboundHandler() {

    /**
     * Holds the latest collecting job so a repeat call can cancel it.
     */
    private var fetchJob: Job? = null

    override fun handleOnFire(version: Int, args: JSONArray) {
        when (version) {
            1 -> startFetchAndSendOffers()
            else -> throw UnsupportedBridgeVersionException(version)
        }
    }

    private fun startFetchAndSendOffers() {
        val connStateLiveData = MutableLiveData<ResultOf<Boolean>>()
        val connStateFlow = connStateLiveData.asFlow()
        billingClientWrapper.startBillingConnection(connStateLiveData)

        fetchJob?.cancel()
        fetchJob = appScope.launch(mainDispatcher) {
            // Each Success suspends this collector until the product collection in
            // fetchAndSendOffers returns.
            connStateFlow.collect { connState ->
                when (connState) {
                    is ResultOf.Success -> fetchAndSendOffers()
                    is ResultOf.Failure -> recordException(ERR_CONN)
                }
            }
        }
    }

    private suspend fun fetchAndSendOffers() {
        billingClientWrapper.productWithProductDetails.collect { productWithProductDetails ->
            when (productWithProductDetails) {
                is ResultOf.Failure -> recordException(ERR_FETCH)
                is ResultOf.Success ->
                    InAppBillingOffersReadyOutboundHandler(
                        wrapperBridge, extractTags(productWithProductDetails)
                    ).fire()
            }
        }
    }

    /**
     * Flattens tags in order across all products and their subscription offers, keeping duplicates
     * and skipping products without subscription offers; for example, offers tagged [a] and [b, c]
     * give [a, b, c].
     */
    private fun extractTags(productResult: ResultOf.Success<List<ProductDetails>>): JSONArray {
        val offerTags = JSONArray()
        productResult.value.forEach {
            it.subscriptionOfferDetails?.forEach { offer ->
                offer.offerTags.forEach { tag ->
                    offerTags.put(tag)
                }
            }
        }

        return offerTags
    }

    /**
     * Wraps the message in a new Exception so Crashlytics logs a non-fatal report with this
     * handler's stack.
     */
    private fun recordException(message: String) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.recordException(Exception(message))
    }

    override fun getKeys() =
        Sets.newHashSet(KEY)

    companion object {
        private const val KEY = "fetchInAppBillingOffers"
        private const val ERR_CONN = "FetchInAppBillingOffersInboundHandler connection failed"
        private const val ERR_FETCH = "FetchInAppBillingOffersInboundHandler fetch product failed"
    }
}
