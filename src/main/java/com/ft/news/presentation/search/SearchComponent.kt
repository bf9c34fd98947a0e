/*
 * Activity-scoped Dagger subcomponent, created through a factory that takes no arguments, that
 * injects SearchActivity.
 */
package com.ft.news.presentation.search

import com.ft.news.shared.dagger.ActivityScope
import dagger.Subcomponent

@Subcomponent
@ActivityScope
interface SearchComponent {

    @Subcomponent.Factory
    interface Factory {
        fun create(): SearchComponent
    }

    fun inject(searchActivity: SearchActivity)

}
