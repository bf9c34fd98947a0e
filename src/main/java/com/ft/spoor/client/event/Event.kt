/*
 * Sealed, so its implementations must live in this module and package.
 */
package com.ft.spoor.client.event

sealed interface Event {
    val category: String
    val action: String
    val properties: Map<String, Any>
}
