// Stand-in for the Play Store's billing service, which Play Billing's BillingClient reaches on a device and which this
// host (Robolectric) lacks. It takes the place of the app's PlayBillingClientFactory (the start's App hands it to the
// graph): the clients it makes answer from one store, which lists the app's four subscription products with their
// offers and owns nothing. Only a test's own call records a purchase (purchase), which goes to the client's listener
// as the result of a purchase flow; available = false is a Play Store that can't be reached or signed in to.
// Answers come on the main thread, as the billing library gives them.
package stubs.billing

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.ft.news.domain.billing.PlayBillingClient
import com.ft.news.domain.billing.PlayBillingClientFactory
import org.json.JSONArray
import org.json.JSONObject

class PlayStore : PlayBillingClientFactory {
    var available = true

    /** The product of each purchase flow launched, in order. */
    val launched = mutableListOf<String>()

    private val owned = mutableListOf<JSONObject>()
    private var listener: PurchasesUpdatedListener? = null
    private val main = Handler(Looper.getMainLooper())

    override fun create(purchasesUpdatedListener: PurchasesUpdatedListener): PlayBillingClient {
        listener = purchasesUpdatedListener
        return Client()
    }

    /**
     * Records a purchase of [productId] (by default the product of the last flow launched), as the user's
     * confirming the Play Store's purchase sheet does, and reports it to the listener of the last client made.
     * [acknowledged] is a purchase made and acknowledged earlier.
     */
    fun purchase(productId: String = launched.last(), pending: Boolean = false, acknowledged: Boolean = false) {
        val purchase = JSONObject().put("orderId", "GPA.${owned.size + 1}").put("packageName", "com.ft.news")
            .put("productId", productId).put("purchaseTime", System.currentTimeMillis())
            .put("purchaseState", if (pending) 4 else 0).put("purchaseToken", "token-${owned.size + 1}-$productId")
            .put("acknowledged", acknowledged).put("autoRenewing", true)
        owned += purchase
        val listener = listener ?: return
        main.post { listener.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(Purchase(purchase.toString(), ""))) }
    }

    private fun result(code: Int) = BillingResult.newBuilder().setResponseCode(code).build()

    private inner class Client : PlayBillingClient {
        private var connected = false

        override val isReady get() = connected && available

        override fun startConnection(listener: BillingClientStateListener) {
            connected = available
            main.post { listener.onBillingSetupFinished(result(if (available) BillingResponseCode.OK else BillingResponseCode.BILLING_UNAVAILABLE)) }
        }

        override fun endConnection() {
            connected = false
        }

        override fun queryProductDetailsAsync(queryProductDetailsParams: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
            // The params keep the products asked for behind the library's own accessors (zza), as its client reads them.
            val ids = queryProductDetailsParams.zza().map { (it as QueryProductDetailsParams.Product).zza() }
            val details = if (isReady) PRODUCTS.filter { it.productId in ids } else emptyList()
            main.post {
                listener.onProductDetailsResponse(
                    result(if (isReady) BillingResponseCode.OK else BillingResponseCode.SERVICE_DISCONNECTED),
                    QueryProductDetailsResult.create(details, emptyList())
                )
            }
        }

        override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
            val purchases = if (isReady) owned.map { Purchase(it.toString(), "") } else emptyList()
            main.post {
                listener.onQueryPurchasesResponse(
                    result(if (isReady) BillingResponseCode.OK else BillingResponseCode.SERVICE_DISCONNECTED), purchases.toMutableList()
                )
            }
        }

        override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
            if (!isReady) return result(BillingResponseCode.SERVICE_DISCONNECTED)
            launched += (params.zzk().first() as BillingFlowParams.ProductDetailsParams).zza().productId
            return result(BillingResponseCode.OK)
        }

        override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
            val purchase = owned.firstOrNull { it.getString("purchaseToken") == params.purchaseToken }
            val code = when {
                !isReady -> BillingResponseCode.SERVICE_DISCONNECTED
                purchase == null -> BillingResponseCode.ITEM_NOT_OWNED
                else -> BillingResponseCode.OK.also { purchase.put("acknowledged", true) }
            }
            main.post { listener.onAcknowledgePurchaseResponse(result(code)) }
        }
    }

    companion object {
        const val STANDARD_MONTHLY = "ft.com_p1m_standard_android_app_track_2019.02.14"
        const val STANDARD_YEARLY = "ft.com_p1y_standard_android_app_track_2019.02.14"
        const val PREMIUM_MONTHLY = "ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14"
        const val PREMIUM_YEARLY = "ft.com_2019rrp_p1y_premium_android_app_track_2019.02.14"

        private fun phase(price: String, micros: Long, period: String, cycles: Int = 0) = JSONObject()
            .put("formattedPrice", price).put("priceAmountMicros", micros).put("priceCurrencyCode", "GBP")
            .put("billingPeriod", period).put("billingCycleCount", cycles).put("recurrenceMode", if (cycles == 0) 1 else 2)

        private fun offer(basePlan: String, offer: String?, vararg phases: JSONObject) = JSONObject()
            .put("basePlanId", basePlan).put("offerId", offer.orEmpty()).put("offerIdToken", "$basePlan/${offer ?: "base"}")
            .put("offerTags", JSONArray(listOfNotNull(offer))).put("pricingPhases", JSONArray(phases.toList()))

        // ProductDetails are made from the JSON the store answers with; the library keeps that constructor to itself.
        private fun product(id: String, title: String, vararg offers: JSONObject): ProductDetails =
            ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
                .newInstance(
                    JSONObject().put("productId", id).put("type", "subs").put("title", title).put("name", title)
                        .put("description", title).put("subscriptionOfferDetails", JSONArray(offers.toList())).toString()
                )

        // Campaign offers first and the base plan last, as the barrier reads the last offer for the plain price; the
        // premium monthly trial (a reduced first phase) comes first, as the barrier reads it.
        private val PRODUCTS = listOf(
            product(
                STANDARD_MONTHLY, "Standard Digital (monthly)",
                offer("p1m", "kc-offer-10", phase("£35.00", 35_000_000, "P1M", 1), phase("£39.00", 39_000_000, "P1M")),
                offer("p1m", "kc-offer-25", phase("£29.00", 29_000_000, "P1M", 6), phase("£39.00", 39_000_000, "P1M")),
                offer("p1m", null, phase("£39.00", 39_000_000, "P1M"))
            ),
            product(
                STANDARD_YEARLY, "Standard Digital (annual)",
                offer("p1y", "kc-offer-40", phase("£234.00", 234_000_000, "P1Y", 1), phase("£390.00", 390_000_000, "P1Y")),
                offer("p1y", null, phase("£390.00", 390_000_000, "P1Y"))
            ),
            product(
                PREMIUM_MONTHLY, "Premium Digital (monthly)",
                offer("p1m", "trial", phase("£1.00", 1_000_000, "P4W", 1), phase("£69.00", 69_000_000, "P1M")),
                offer("p1m", null, phase("£69.00", 69_000_000, "P1M"))
            ),
            product(PREMIUM_YEARLY, "Premium Digital (annual)", offer("p1y", null, phase("£690.00", 690_000_000, "P1Y")))
        )
    }
}
