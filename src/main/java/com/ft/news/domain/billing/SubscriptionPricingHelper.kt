package com.ft.news.domain.billing

import com.android.billingclient.api.ProductDetails
import com.ft.news.presentation.billing.PriceHelper
import com.google.common.base.Optional
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.NumberFormat
import java.util.Currency
import javax.inject.Inject

class SubscriptionPricingHelper @Inject constructor(private val priceHelper: PriceHelper) {

    /**
     * Get an offer for the given [details] and [offerTag].
     *
     * @param details list of [ProductDetails.SubscriptionOfferDetails] from a [ProductDetails]
     * @param offerTag string to find the offer in [details]
     */
    fun getOffer(
        details: List<ProductDetails.SubscriptionOfferDetails>,
        offerTag: String
    ): Optional<ProductDetails.PricingPhases> {
        // The first offer carrying offerTag wins. No match, or an empty list, gives an absent
        // Optional.
        val result = details.firstOrNull { offerTag in it.offerTags }?.pricingPhases
        return Optional.fromNullable(result)
    }

    /**
     * Get the formatted [NORMAL] price from the given pricing phases.
     *
     * @param pricingPhases a property of [ProductDetails.SubscriptionOfferDetails]
     */
    fun getNormalPrice(pricingPhases: ProductDetails.PricingPhases): String = pricingPhases.pricingPhaseList[NORMAL].formattedPrice

    /**
     * Get the formatted [REDUCED] price from the given pricing phases (whole amount).
     *
     * @param pricingPhases a property of [ProductDetails.SubscriptionOfferDetails]
     */
    fun getReducedPrice(pricingPhases: ProductDetails.PricingPhases): String =
        pricingPhases.pricingPhaseList[REDUCED].toFormattedWholePrice()

    /**
     * Get the formatted six month [NORMAL] price from the given pricing phases.
     *
     * @param pricingPhases a property of [ProductDetails.SubscriptionOfferDetails]
     */
    fun getSixMonthsPrice(pricingPhases: ProductDetails.PricingPhases): String {
        val sixMonthsPriceStr = priceHelper.getSixMonthsPrice(
            pricingPhases.pricingPhaseList[NORMAL].formattedPrice
        )
        // "--.--" marks a price the helper could not parse. It is reported to Crashlytics and
        // still returned.
        if (sixMonthsPriceStr == "--.--") {
            FirebaseCrashlytics.getInstance()
                .recordException(
                    Exception(
                        "kc-offer-25 formatted price is ${pricingPhases.pricingPhaseList[NORMAL].formattedPrice} and does not match the regex (-?)(\\D*)(\\d+.*\\d*)"
                    )
                )
        }

        return sixMonthsPriceStr
    }

    /**
     * Get the integer percentage discount of the amount from [REDUCED] price in comparison to the [NORMAL] price.
     *
     * @param pricingPhases a property of [ProductDetails.SubscriptionOfferDetails]
     */
    fun getOfferPerc(pricingPhases: ProductDetails.PricingPhases): Int {
        val pricingPhaseList = pricingPhases.pricingPhaseList
        // Share of the normal price still paid, e.g. 5_000_000 / 10_000_000 * 100 = 50.
        val offerPerc =
            pricingPhaseList[REDUCED].priceAmountMicros.toFloat() / pricingPhaseList[NORMAL].priceAmountMicros * 100F
        return roundOfferPerc(offerPerc)
    }

    /**
     * Uses the default locale with no fraction digits. The caller divides micros by 1_000_000 in
     * Long arithmetic, so 9_990_000 shows as 9.
     */
    private fun getWholePriceFormatter(currencyCode: String) =
        NumberFormat.getCurrencyInstance().apply {
            currency = Currency.getInstance(currencyCode)
            maximumFractionDigits = 0
        }

    /**
     * Get whole number amount of this pricing phase.
     */
    private fun ProductDetails.PricingPhase.toFormattedWholePrice(): String =
        getWholePriceFormatter(priceCurrencyCode)
            .format(priceAmountMicros / 1_000_000L)

    /**
     * Round the discount (100 minus [offerPerc]) to some agreed percentage.
     *
     * For example: 49.99999 would be rounded to 50, 67.01 would be rounded to 33.
     *
     * @param offerPerc the float representation of the offer
     */
    private fun roundOfferPerc(offerPerc: Float): Int {
        // Turns the share paid into the discount: paying 67.01 gives 32.99 off.
        val offerPercInt = 100 - offerPerc
        // Values near a half or a third snap to 50 or 33. Others truncate, e.g. 25.9 becomes 25.
        return when (offerPercInt.toDouble()) {
            in 47.0..53.0 -> 50
            in 30.0..36.0 -> 33
            else -> offerPercInt.toInt()
        }
    }

    companion object {
        /**
         * Indices into pricingPhaseList put the reduced phase first and the normal phase second.
         * With fewer than two phases, NORMAL lookups throw.
         */
        const val REDUCED = 0
        const val NORMAL = 1
    }
}
