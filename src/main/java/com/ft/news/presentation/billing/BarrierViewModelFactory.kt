/*
 * Supplies BarrierViewModel to ViewModelProvider: create ignores the requested class and returns
 * the injected provider's instance, cast unchecked to T.
 */
package com.ft.news.presentation.billing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class BarrierViewModelFactory @Inject internal constructor(
        private val barrierViewModelsProvider: Provider<BarrierViewModel>
) :
        ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T = barrierViewModelsProvider.get() as T
}
