package com.ft.news.domain.billing

import com.android.billingclient.api.PurchasesUpdatedListener

/**
 * Interface to abstract the factory method on GooglePlay [BillingClient].
 */
interface PlayBillingClientFactory {
    /**
     * The listener is fixed at creation; this interface offers no way to replace it.
     */
    fun create(purchasesUpdatedListener: PurchasesUpdatedListener): PlayBillingClient
}
