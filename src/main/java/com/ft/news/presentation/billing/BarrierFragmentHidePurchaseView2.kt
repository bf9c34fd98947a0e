/*
 * File-private BarrierFragment extension that hides its purchase view using setGone.
 */
package com.ft.news.presentation.billing

import com.ft.news.util.extensions.setGone

private fun BarrierFragment.hidePurchaseView() {
    binding.purchaseView.setGone()
}
