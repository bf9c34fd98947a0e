/*
 * Generic event record whose properties default to an empty map.
 */
package com.ft.spoor.client.event

data class NonUIEvent(override val category: String, override val action: String,
                      override val properties: Map<String, Any> = emptyMap()) : Event
