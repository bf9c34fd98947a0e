/*
 * Activity-scoped Dagger subcomponent that injects BarrierFragment; its factory creates it without
 * arguments.
 */
package com.ft.news.presentation.billing

import com.ft.news.shared.dagger.ActivityScope
import dagger.Subcomponent

@ActivityScope
@Subcomponent
interface BillingComponent {

  fun inject(fragment: BarrierFragment)

  @Subcomponent.Factory
  interface Factory {
    fun create(): BillingComponent
  }
}
