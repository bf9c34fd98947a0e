/*
 * Tracks whether the election widget is enabled. The starting value is read from the store and
 * falls back to false if that read throws. updateFromStructure recomputes the flag by checking
 * whether a structure JSON lists the usMidterms2026 component.
 */
package com.ft.elections.data.repository

import com.ft.elections.data.local.ElectionWidgetConfigStore
import com.ft.elections.data.model.ElectionWidgetStructureDto
import com.ft.elections.domain.ElectionWidgetConfigRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json

/**
 * Restores the last enabled state and emits changes from structure updates.
 */
class DefaultElectionWidgetConfigRepository(
    private val store: ElectionWidgetConfigStore,
    private val json: Json = Json { ignoreUnknownKeys = true },
) : ElectionWidgetConfigRepository {
    private val mutableIsEnabled = MutableStateFlow(runCatching { store.readEnabled() }.getOrDefault(false))
    override val isEnabled: StateFlow<Boolean> = mutableIsEnabled.asStateFlow()

    /**
     * Parses the structure payload and fully replaces the widget state.
     */
    override fun updateFromStructure(structureJson: String): Boolean {
        // Any decode failure disables the widget before returning false, so a bad payload never
        // leaves it enabled.
        val nextState = try {
            json.decodeFromString(
                ElectionWidgetStructureDto.serializer(),
                structureJson,
            ).widgetCustomComponents.contains(US_MIDTERMS_2026_COMPONENT_ID)
        } catch (_: Throwable) {
            disable()
            return false
        }

        // The flow changes only after the write succeeds. For example, a payload listing the
        // component with a failing write returns false and leaves isEnabled false.
        return try {
            store.writeEnabled(nextState)
            mutableIsEnabled.value = nextState
            true
        } catch (_: Throwable) {
            mutableIsEnabled.value = false
            false
        }
    }

    // Write errors are swallowed so the in-memory flag is always cleared.
    private fun disable() {
        runCatching { store.writeEnabled(false) }
        mutableIsEnabled.value = false
    }

    private companion object {
        const val US_MIDTERMS_2026_COMPONENT_ID = "usMidterms2026"
    }
}
