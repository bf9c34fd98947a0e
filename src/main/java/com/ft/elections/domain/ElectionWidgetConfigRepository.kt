/*
 * Declares how widget configuration is updated from a structure JSON string, returning a Boolean,
 * and exposes the enabled flag as an observable StateFlow.
 */
package com.ft.elections.domain

import kotlinx.coroutines.flow.StateFlow

interface ElectionWidgetConfigRepository {
    fun updateFromStructure(structureJson: String): Boolean
    val isEnabled: StateFlow<Boolean>
}
