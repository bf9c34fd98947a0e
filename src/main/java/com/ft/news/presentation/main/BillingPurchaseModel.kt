/*
 * Holds the product ID of a billing purchase.
 */
package com.ft.news.presentation.main

data class BillingPurchaseModel(
    val productId: String
)
