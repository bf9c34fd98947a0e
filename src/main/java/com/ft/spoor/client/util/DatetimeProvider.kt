/*
 * Supplies the current instant from the system clock, giving callers one time source.
 */
package com.ft.spoor.client.util

import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

@OptIn(ExperimentalTime::class)
internal class DatetimeProvider {

    fun now(): Instant {
        return Clock.System.now()
    }
}
