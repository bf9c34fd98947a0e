package com.ft.news.repository.billing

/**
 * Outcome of a subscription change that the purchase flow reports to [SubscriptionDataRepository].
 */
enum class SubscriptionEvent {
    PURCHASE_PENDING,
    SUBSCRIPTION_ERROR,
}

/**
 * The product, base plan and offer a subscription change was made for.
 */
data class UpgradeMessage(
    val subscriptionProductId: String,
    val subscriptionBasePlanId: String,
    val subscriptionOfferId: String,
    val isUpgrade: Boolean,
)
