/*
 * Maps the widget_custom_components JSON key to a list of strings, which is empty when the key is
 * absent.
 */
package com.ft.elections.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ElectionWidgetStructureDto(
    @SerialName("widget_custom_components")
    val widgetCustomComponents: List<String> = emptyList()
)
