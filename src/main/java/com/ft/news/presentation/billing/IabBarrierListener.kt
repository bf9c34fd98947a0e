/*
 * Single-method callback for reacting to the barrier being dismissed.
 */
package com.ft.news.presentation.billing

interface IabBarrierListener {
  fun iabBarrierDismissed()
}
