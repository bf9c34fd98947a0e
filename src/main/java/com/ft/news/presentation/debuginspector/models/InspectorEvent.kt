/*
 * Flat, display-ready record that network, bridge and log entries are all mapped into.
 */
package com.ft.news.presentation.debuginspector.models

data class InspectorEvent(
    val id: Long,
    val category: InspectorEventCategory,
    val tags: Set<InspectorEventTag>,
    val title: String,
    val subtitle: String,
    val timestamp: Long,
    val message: String,
    val badge: String?,
    val metadata: String?,
    val symbolText: String,
)
