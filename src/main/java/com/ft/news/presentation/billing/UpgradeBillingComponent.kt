/*
 * This Dagger subcomponent, scoped to an activity and created through its `Factory`, injects
 * dependencies into `UpgradeBarrierFragment`.
 */
package com.ft.news.presentation.billing

import com.ft.news.shared.dagger.ActivityScope
import dagger.Subcomponent

@ActivityScope
@Subcomponent
interface UpgradeBillingComponent {

    fun inject(fragment: UpgradeBarrierFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(): UpgradeBillingComponent
    }

}
