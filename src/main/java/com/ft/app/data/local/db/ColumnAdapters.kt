/*
 * Stores Instant values as epoch milliseconds, so any sub-millisecond part is dropped when a value
 * is encoded.
 */
package com.ft.app.data.local.db

import app.cash.sqldelight.ColumnAdapter
import kotlin.time.Instant

val instantColumnAdapter: ColumnAdapter<Instant, Long> = object : ColumnAdapter<Instant, Long> {
    override fun decode(databaseValue: Long) =
        Instant.fromEpochMilliseconds(databaseValue)
    override fun encode(value: Instant) =
        value.toEpochMilliseconds()
}
