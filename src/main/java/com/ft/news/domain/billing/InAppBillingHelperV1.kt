/*
 * Keeps one shared Play Billing client connection as a replayed RxJava stream and builds three
 * operations on it: listing owned subscriptions, loading subscription product details, and
 * starting a purchase. The first subscriber starts the connection, and every later caller gets the
 * latest connection state replayed: the client, or an empty Optional after a disconnect. Purchases
 * found by a direct query are followed by lists that the purchase listener pushes through a
 * BehaviorSubject. The class also stores a signed-up email in shared preferences and sends a
 * tracking event when a purchase screen opens.
 */
package com.ft.news.domain.billing

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponse
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.ft.news.domain.tracking.TrackerFactory
import com.ft.news.domain.tracking.TrackingEvent
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.utils.Log
import com.ft.news.util.Optional
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

/**
 * With one instance per app scope, all callers share the same client stream and the same
 * purchaseUpdates subject.
 */
@AppScope
class InAppBillingHelper @Inject constructor(
    private val context: Context,
    private val sharedPreferences: SharedPreferences
) {

    private val tag = InAppBillingHelper::class.java.simpleName
    private val prefSignedUpEmailKey = "inAppBilling_signedUp_email"

    /**
     * Because it is a BehaviorSubject, a new purchases() subscriber also receives the most
     * recently pushed list, not only later ones.
     */
    private val purchaseUpdates = BehaviorSubject.create<List<Purchase>>()

    /**
     * ITEM_ALREADY_OWNED is handled like OK, so the owned list is still forwarded, and a null list
     * becomes an empty one. Any other code, such as USER_CANCELED, is only logged, so purchases()
     * subscribers see nothing for it.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResponseCode, purchases ->
        if (billingResponseCode == BillingResponse.OK || billingResponseCode == BillingResponse.ITEM_ALREADY_OWNED) {
            Log.v(tag) { "onPurchasesUpdated responseCode: ${billingResponseCode.text()}" }
            purchaseUpdates.onNext(purchases ?: emptyList())
        } else {
            Log.w(tag) { "onPurchasesUpdated responseCode: ${billingResponseCode.text()} not OK" }
        }
    }

    // Emits the connected client, or an empty Optional once the service disconnects
    private val billingClient = Observable
        .create<Optional<BillingClient>> { emitter ->
            val client = BillingClient
                .newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .build()

            // This block runs once, on the first subscription, because replay(1).autoConnect()
            // shares it. A failed setup ends the shared stream with an error, and that error is
            // replayed to later subscribers too.
            Log.v(tag) { "calling startConnection..." }
            client.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResponseCode: Int) {
                    if (billingResponseCode == BillingResponse.OK) {
                        Log.v(tag) { "onBillingSetupFinished billingResponseCode: OK" }
                        emitter.onNext(Optional(client))
                    } else {
                        Log.w(tag) { "onBillingSetupFinished billingResponseCode: ${billingResponseCode.text()} not OK" }
                        emitter.onError(RuntimeException("onBillingSetupFinished billingResponseCode: ${billingResponseCode.text()}"))
                    }
                }

                override fun onBillingServiceDisconnected() {
                    // A disconnect emits an empty Optional instead of completing. This becomes the
                    // replayed state, so later calls take their "no connection" branches.
                    emitter.onNext(Optional<BillingClient>(null))
                }
            })
        }
        .replay(1)
        .autoConnect()

    /**
     * Takes only the current connection state, queries it synchronously, and emits the result. It
     * then keeps emitting lists pushed by the purchase listener. It errors when the service is
     * disconnected or the query code is not OK.
     */
    fun purchases() = billingClient
        .firstOrError()
        .map {
            if (it.isPresent) {
                Log.v(tag) { "calling queryPurchases..." }

                // Only the SUBS type is queried, so one-time in-app products are not returned
                // here.
                val purchaseResult = it.get().queryPurchases(BillingClient.SkuType.SUBS)
                val responseCode = purchaseResult.responseCode
                if (responseCode == BillingResponse.OK) {
                    Log.v(tag) { "queryPurchases responseCode: OK size: ${purchaseResult.purchasesList.size}" }
                    purchaseResult.purchasesList
                } else {
                    Log.w(tag) { "queryPurchases responseCode: ${responseCode.text()} not OK" }
                    throw RuntimeException("queryPurchases responseCode: ${responseCode.text()}")
                }
            } else {
                throw RuntimeException("no connection to billing service, cannot call queryPurchases...")
            }
        }
        .toObservable()
        .mergeWith(purchaseUpdates)

    /**
     * Runs a details query for each connection state and keeps only the first result. If the
     * current state is an empty Optional, the result is an error.
     */
    fun skus() = billingClient
        .switchMapSingle { client ->
            Single.create<List<SkuDetails>> { emitter ->
                if (client.isPresent) {
                    Log.v(tag) { "calling querySkuDetailsAsync..." }

                    val skuList = listOf(
                        "ft.com_p1m_standard_android_app_track_2019.02.14",
                        "ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14",
                        "ft.com_p1y_standard_android_app_track_2019.02.14",
                        "ft.com_2019rrp_p1y_premium_android_app_track_2019.02.14"
                    )

                    val params = SkuDetailsParams
                        .newBuilder()
                        .setSkusList(skuList)
                        .setType(BillingClient.SkuType.SUBS)
                        .build()

                    // The query is asynchronous, so the Single waits for this callback before it
                    // completes.
                    client.get().querySkuDetailsAsync(params) { responseCode, skuDetailsList ->
                        if (responseCode == BillingResponse.OK) {
                            Log.v(tag) { "querySkuDetailsAsync responseCode: OK size: ${skuDetailsList.size}" }
                            emitter.onSuccess(skuDetailsList)
                        } else {
                            Log.w(tag) { "querySkuDetailsAsync responseCode: $responseCode not OK" }
                            // In RxJava, onError on a disposed emitter goes to the global error
                            // handler instead of being dropped. This check skips it when the
                            // subscriber has already gone away.
                            if (!emitter.isDisposed) {
                                emitter.onError(RuntimeException("querySkuDetailsAsync responseCode: ${responseCode.text()}"))
                            }
                        }
                    }
                } else {
                    emitter.onError(
                        RuntimeException("no connection to billing service, cannot call querySkuDetailsAsync...")
                    )
                }
            }
        }
        .firstOrError()

    /**
     * For each connection state, this loads details for the single product id passed as type and
     * then opens the purchase screen on that activity. The purchase result itself arrives later
     * through purchasesUpdatedListener.
     */
    fun launchBillingFlow(activity: Activity, @FtSubscriptionType type: String) = billingClient
        .switchMapCompletable {
            Completable.create { emitter ->
                if (it.isPresent) {
                    Log.v(tag) { "getting sku for FT subscription of type: $type..." }

                    val params = SkuDetailsParams.newBuilder()
                        .setSkusList(listOf(type))
                        .setType(BillingClient.SkuType.SUBS)
                        .build()

                    it.get().querySkuDetailsAsync(params) { responseCode, skuDetailsList ->
                        if (responseCode == BillingResponse.OK) {
                            Log.v(tag) { "sku response OK, launching billing flow for ..." }

                            val billingFlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.single())
                                .build()

                            val launchResponseCode = it.get().launchBillingFlow(activity, billingFlowParams)
                            if (launchResponseCode == BillingResponse.OK) {
                                Log.v(tag) { "billing flow for response is OK" }
                                // The event is sent only after the library has accepted the
                                // launch, so it records that the purchase screen opened, not that
                                // a purchase happened.
                                trackPlayProgress("landing", type)
                                emitter.onComplete()
                            } else {
                                Log.w(tag) { "billing flow for response: ${launchResponseCode.text()} for: $type is not OK" }
                                emitter.onError(RuntimeException("billing flow response for: $type is ${launchResponseCode.text()}"))
                            }
                        } else {
                            Log.w(tag) { "unable to get sku for: $type responseCode: $responseCode not OK" }
                            emitter.onError(RuntimeException("unable to get sku for: $type"))
                        }
                    }
                } else {
                    emitter.onError(
                        RuntimeException("no connection to billing service, cannot call querySkuDetailsAsync...")
                    )
                }
            }

        }


    fun storeSignedUpEmail(email: String) {
        // apply() writes in the background. A later call overwrites the email stored under the
        // same key.
        sharedPreferences.edit().putString(prefSignedUpEmailKey, email).apply()
    }

    fun getStoredSignedUpEmail(): String? {
        // Returns null until storeSignedUpEmail has been called.
        return sharedPreferences.getString(prefSignedUpEmailKey, null)
    }

    private fun trackPlayProgress(action: String, skuId: String? = null, error: String? = null) {
        // A linked map keeps insertion order: fromType first, then skuId and error-message when
        // they are given. For example, ("landing", type) produces fromType and skuId only.
        val parameters = linkedMapOf<String, String>()
        parameters["fromType"] = "play-billing.signup"

        if (skuId != null) {
            parameters["skuId"] = skuId
        }

        if (error != null) {
            parameters["error-message"] = error
        }

        TrackerFactory.get(context).track(
            TrackingEvent.builder()
                .action(action)
                .category("play-billing")
                .parameters(parameters)
                .build()
        )
    }

}
