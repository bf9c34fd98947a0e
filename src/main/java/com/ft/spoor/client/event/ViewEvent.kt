/*
 * Action is fixed to "view", so callers supply only category and properties.
 */
package com.ft.spoor.client.event

data class ViewEvent(override val category: String, override val properties: Map<String, Any> = emptyMap()) : Event {
    override val action: String = "view"
}
