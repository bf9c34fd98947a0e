/*
 * Like NonUIEvent, plus an optional rootId that defaults to null.
 */
package com.ft.spoor.client.event

data class UIEvent(override val category: String, override val action: String,
  override val properties: Map<String, Any> = emptyMap(), val rootId: String? = null) : Event
