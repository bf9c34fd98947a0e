/*
 * Registers SubscriptionViewModel and UpgradeSubscriptionViewModel in the ViewModel map under
 * their own classes, and binds ViewModelFactory, which reads that map, as the
 * ViewModelProvider.Factory.
 */
package com.ft.news.app

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ft.news.presentation.billing.SubscriptionViewModel
import com.ft.news.presentation.billing.UpgradeSubscriptionViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
internal abstract class ViewModelModule {

    /**
     * Adding a ViewModel needs one more method of this form with its own ViewModelKey; a duplicate
     * key fails the Dagger build.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SubscriptionViewModel::class)
    internal abstract fun bindSubscriptionViewModelViewModel(viewModel: SubscriptionViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(UpgradeSubscriptionViewModel::class)
    internal abstract fun bindUpgradeSubscriptionViewModelViewModel(viewModel: UpgradeSubscriptionViewModel): ViewModel

    @Binds
    abstract fun bindViewModelFactory(viewModelFactory: ViewModelFactory): ViewModelProvider.Factory

}
