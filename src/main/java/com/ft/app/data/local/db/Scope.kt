/*
 * Link row between a scope and an asset, with an optional expiry time.
 */
package com.ft.app.data.local.db

import app.cash.sqldelight.ColumnAdapter
import kotlin.time.Instant

data class Scope(
    val scopeId: String,
    val assetId: String,
    val expiresAt: Instant?
) {
    /**
     * Holds the converter between expiresAt Instants and the stored Long.
     */
    class Adapter(val expiresAtAdapter: ColumnAdapter<Instant, Long>)
}
