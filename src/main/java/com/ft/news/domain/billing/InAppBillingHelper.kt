/*
 * Turns Play Billing integer response codes into readable names for log and error messages, and
 * declares the four subscription product ids that billing requests use.
 */
package com.ft.news.domain.billing

import com.android.billingclient.api.BillingClient.BillingResponseCode

/**
 * Any code that is not listed, such as one added by a later library release, maps to "Unknown", so
 * callers can always put the result straight into a message.
 */
internal fun Int.text(): String {
  return when (this) {
    BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED"
    BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED"
    BillingResponseCode.OK -> "OK"
    BillingResponseCode.USER_CANCELED -> "USER_CANCELED"
    BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE"
    BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE"
    BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE"
    BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR"
    BillingResponseCode.ERROR -> "ERROR"
    BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED"
    BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED"
    else -> {
      "Unknown"
    }
  }
}

const val STANDARD_MONTHLY = "ft.com_p1m_standard_android_app_track_2019.02.14"
const val STANDARD_YEARLY = "ft.com_p1y_standard_android_app_track_2019.02.14"
const val PREMIUM_MONTHLY = "ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14"
const val PREMIUM_YEARLY = "ft.com_2019rrp_p1y_premium_android_app_track_2019.02.14"
