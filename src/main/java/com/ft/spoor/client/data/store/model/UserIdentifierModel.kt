/*
 * Serializable model holding a single secure session ID for encoding and decoding.
 */
package com.ft.spoor.client.data.store.model

import kotlinx.serialization.Serializable

@Serializable
internal data class UserIdentifierModel(
    val secureSessionId: String
)
