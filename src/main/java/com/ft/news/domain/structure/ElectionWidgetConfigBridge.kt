/*
 * Passes an accepted structure's JSON text to SharedModule's election widget config update and
 * returns false if that call throws.
 */
package com.ft.news.domain.structure

import com.ft.app.SharedModule
import com.ft.news.shared.dagger.AppScope
import javax.inject.Inject

@AppScope
class ElectionWidgetConfigBridge @Inject constructor() {

    fun updateFromAcceptedStructure(structureJson: String): Boolean =
        runCatching {
            SharedModule.updateElectionWidgetConfigFromStructure(structureJson)
        }.getOrDefault(false)
}
