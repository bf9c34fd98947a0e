/*
 * Gives the device's current offset from GMT as whole hours, wrapped into -11..12.
 */
package com.ft.news.domain.notifications.core

import java.util.Date
import java.util.TimeZone
import kotlin.jvm.JvmStatic

object TimeZoneHelper {
    // Maps hour offsets outside -11..12 onto their equivalent inside that range
    private fun normalise(offset: Int): Int {
        return when (offset) {
            -12 -> return 12
            13 -> return -11
            14 -> return -10
            else -> offset
        }
    }

    @JvmStatic
    val offset: Int
        get() {
            val tz = TimeZone.getDefault()
            // The offset is taken at the current instant, so it includes daylight saving.
            val gmtOffset = tz.getOffset(Date().getTime()).toLong()
            // Integer division truncates, so +5:30 (19,800,000 ms) gives 5 and -3:30 gives -3.
            val hours = (gmtOffset / (1000L * 60L * 60L)).toInt()
            return normalise(hours)
        }
}
