/*
 * Gates the repository's national election results behind the widget configuration, so observers
 * get the results while it is enabled and null otherwise. Combining both sources means a change in
 * either one re-evaluates the gate, and sharing starts eagerly in the view model scope.
 */
package com.ft.elections.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ft.elections.domain.ElectionRepository
import com.ft.elections.domain.ElectionWidgetConfigRepository
import com.ft.elections.model.NationalElectionResults
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class MidtermsViewModel(
    private val repository: ElectionRepository,
    private val widgetConfigRepository: ElectionWidgetConfigRepository,
) : ViewModel() {
    val elections: StateFlow<NationalElectionResults?> =
        combine(
            widgetConfigRepository.isEnabled,
            repository.elections,
        ) { isEnabled, results ->
            if (isEnabled) results else null
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = if (widgetConfigRepository.isEnabled.value) {
                // While enabled, the initial value is the repository's current results, so readers
                // see them before combine first emits.
                repository.elections.value
            } else {
                null
            },
        )
}
