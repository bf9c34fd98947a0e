/*
 * Activity-scoped Dagger subcomponent, built through its factory, that injects dependencies into
 * the two registration activities.
 */
package com.ft.news.presentation.main

import com.ft.news.shared.dagger.ActivityScope
import dagger.Subcomponent

@ActivityScope
@Subcomponent
interface RegistrationComponent {

    @Subcomponent.Factory
    interface Factory {

        fun create() : RegistrationComponent
    }

    fun inject(activity: RegistrationActivity)

    fun inject(activity: RegistrationConsentActivity)
}
