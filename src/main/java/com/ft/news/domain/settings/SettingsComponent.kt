package com.ft.news.domain.settings

import com.ft.news.shared.dagger.ActivityScope
import dagger.Subcomponent

@ActivityScope
@Subcomponent
interface SettingsComponent {
    fun inject(view: SettingsActivity.SettingsActivityFragment)
    fun inject(view: NotificationsSettingsActivity)
    // One of the UI elements that needs to be injected, controls its state
    // based on the master preference that the NotificationSettingsActivity or this
    // fragment inject itself with.
    fun inject(view: NotificationsFragment)

    @Subcomponent.Factory
    interface Factory {
        fun create(): SettingsComponent
    }
}
