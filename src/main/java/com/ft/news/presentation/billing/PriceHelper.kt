/*
 * Turns a formatted price string into a six-month total that keeps the original prefix.
 * `getSixMonthsPrice` strips all whitespace and asks `extractPriceComponents` to split the text,
 * using the regex, into a sign, a non-digit prefix and a numeric part. The numeric part is parsed
 * with English number formatting. A missing match, a failed parse or a negative sign all give
 * `UNKNOWN_PRICE_CONST`.
 */
package com.ft.news.presentation.billing

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject

class PriceHelper @Inject constructor() {

    fun getSixMonthsPrice(formattedPrice: String): String {
        val noWhiteSpacesPriceValue =
            formattedPrice.trim().replace(Regex("\\s+"), "")
        return extractPriceComponents(noWhiteSpacesPriceValue)?.let { components ->
            val (sign, currencyCode, priceAmount) = components
            val sixMonthPrice =
                if (sign == "-") priceAmount?.times(-1) else priceAmount
            // Example: "£ 4.99" becomes "£4.99", which splits into "", "£" and 4.99. `toInt`
            // truncates that to 4, and 4 × 6 gives "£24". Fractions are dropped before
            // multiplying. A leading "-" always ends in the unknown value.
            return@let if (sixMonthPrice == null || sixMonthPrice < 0.0f)
                UNKNOWN_PRICE_CONST
            else currencyCode +
                    sixMonthPrice.toInt() * 6
        } ?: UNKNOWN_PRICE_CONST
    }

    private fun extractPriceComponents(noWhiteSpacesPriceValue: String):
            Triple<String, String, Float?>? {
        val compiledPattern = Regex(REGULAR_EXPRESSION)
        val matches = compiledPattern.findAll(noWhiteSpacesPriceValue)
        // Only the first match is used. Input with no digits produces no match and returns null.
        if (matches.count() > 0) {
            return matches.first().let { result ->
                val sign = result.groupValues[1]
                val currencyCode = result.groupValues[2].trim()
                val priceAmount = result.groupValues[3].trim()
                // English locale means "." is the decimal point and "," is a grouping separator,
                // whatever the device locale.
                val formatter = NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat
                val number: Number? = formatter.parse(priceAmount)
                Triple(sign, currencyCode, number?.toFloat())
            }
        }
        return null
    }

    companion object {
        const val REGULAR_EXPRESSION = "(-?)(\\D*)(\\d+.*\\d*)"
        const val UNKNOWN_PRICE_CONST = "--.--"
    }
}
