/*
 * Holds the session and secure session identifiers that identify stores.
 */
package com.ft.spoor.client.properties

public data class UserIdentifier(
    val sessionId: String,
    val secureSessionId: String
)
