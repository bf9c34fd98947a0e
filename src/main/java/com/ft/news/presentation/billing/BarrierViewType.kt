/*
 * Closed set of three singleton barrier call-to-action kinds, usable in an exhaustive when.
 */
package com.ft.news.presentation.billing

sealed class BarrierViewType {
  object AuthenticateCta : BarrierViewType()
  object PurchaseCta : BarrierViewType()
  object LoginCta : BarrierViewType()
}
