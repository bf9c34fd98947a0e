/*
 * Dagger subcomponent, scoped per activity and built through its factory, that injects
 * dependencies into DailyBriefingPromptFragment.
 */
package com.ft.news.domain.notifications.push

import com.ft.news.shared.dagger.ActivityScope
import dagger.Subcomponent

@ActivityScope
@Subcomponent
interface PushComponent {
    @Subcomponent.Factory
    interface Factory {
        /**
         * Takes no arguments, so bindings come from the parent graph or injectable constructors.
         */
        fun create(): PushComponent
    }

    fun inject(dailyBriefingPromptFragment: DailyBriefingPromptFragment)
}
