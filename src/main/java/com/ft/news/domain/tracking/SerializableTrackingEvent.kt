/*
 * Holds one tracking event's category, action, optional property map and optional page, and builds
 * an instance from JSON text with Gson.
 */
package com.ft.news.domain.tracking

import com.google.gson.Gson

data class SerializableTrackingEvent(
  val category: String,
  val action: String,
  val properties: Map<String, Any> = emptyMap(),
  val page: String? = null
) {
  companion object {
    fun fromJson(json: String): SerializableTrackingEvent {
      return Gson().fromJson<SerializableTrackingEvent>(json, SerializableTrackingEvent::class.java)
    }
  }
}
