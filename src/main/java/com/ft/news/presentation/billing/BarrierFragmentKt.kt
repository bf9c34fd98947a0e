/*
 * Styles a TextView as the barrier's annual-offer lead by setting its text, colour and font from
 * the app's resources.
 */
package com.ft.news.presentation.billing

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.ft.news.R

fun TextView.applyAnnualOfferLead(context: Context) {
  text = context.getString(R.string.fragment_barrier_annual_offer_lead)
  setTextColor(ContextCompat.getColor(context, R.color.iab_barrier_text))
  typeface = ResourcesCompat.getFont(context, R.font.metric_medium)
}
