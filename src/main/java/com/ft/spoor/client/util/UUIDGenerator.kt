/*
 * Produces random version-4 UUIDs as standard hyphenated 36-character strings.
 */
package com.ft.spoor.client.util

import java.util.UUID

internal class UUIDGenerator {

    fun generate(): String {
        return UUID.randomUUID().toString()
    }
}
