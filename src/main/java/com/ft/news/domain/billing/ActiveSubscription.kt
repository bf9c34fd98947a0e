/*
 * Value holder pairing a subscription's product id with its purchase token.
 */
package com.ft.news.domain.billing

data class ActiveSubscription(val productId: String, val purchaseToken: String)
