/*
 * Stops the monitor and returns the value from stop() as text, divided by 1024 twice and rounded
 * half-up to two decimals.
 */
package com.ft.news.util.extensions

import com.ft.monitoring.MemoryMonitor
import java.math.BigDecimal
import java.math.RoundingMode

fun MemoryMonitor.stopAndGetMemoryPeak(): String {
    val rawPeakKb = stop()
    val convertedToMb = rawPeakKb / 1024.0 / 1024.0
    // For example, 3,145,728 from stop() gives 3.0, returned as "3.0".
    return roundToDecimals(convertedToMb, 2).toString()
}

private fun roundToDecimals(value: Double, decimals: Int): Double {
    return BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP).toDouble()
}
