/*
 * Implements the billing client factory by wrapping the injected Context and the caller's purchase
 * listener in a new RealPlayBillingClient on each call.
 */
package com.ft.news.presentation.billing

import android.content.Context
import com.android.billingclient.api.PurchasesUpdatedListener
import com.ft.news.domain.billing.PlayBillingClient
import com.ft.news.domain.billing.PlayBillingClientFactory
import javax.inject.Inject

class DefaultPlayBillingClientFactory @Inject constructor(
  private val context: Context
) : PlayBillingClientFactory {

  override fun create(
    purchasesUpdatedListener: PurchasesUpdatedListener
  ): PlayBillingClient {
    return RealPlayBillingClient(context, purchasesUpdatedListener)
  }
}
