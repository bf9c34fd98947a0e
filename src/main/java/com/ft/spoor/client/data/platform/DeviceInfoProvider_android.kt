/*
 * Context helpers that DeviceInfoProvider uses to read the current display metrics and
 * configuration. Any orientation other than portrait is reported as landscape.
 */
package com.ft.spoor.client.data.platform

import android.content.Context
import android.content.res.Configuration

import kotlin.math.roundToInt

internal fun Context.getDimensions(): Map<String, Int> =
    resources.displayMetrics.run {
        // Dividing pixels by density gives dp, rounded to the nearest whole number: 1080 px at
        // density 2.625 gives 411.43, so 411.
        val dpWidth: Int = (widthPixels / density).roundToInt()
        val dpHeight: Int = (heightPixels / density).roundToInt()
        mapOf(
            "width" to dpWidth,
            "height" to dpHeight,
        )
    }

internal fun Context.getOrientation(): String =
    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
        "portrait"
    } else {
        "landscape"
    }
