/*
 * Reports the display size in density-independent units and reads the display metrics again on
 * every access.
 */
package com.ft.content.utils

import android.content.Context

class ScreenBounds(private val context: Context) {

    /**
     * Pixels are divided by density, so a 1080 px width at density 2.625 gives about 411.4.
     */
    val width: Double get() = context.resources.displayMetrics.widthPixels / dpr
    val height: Double get() = context.resources.displayMetrics.heightPixels / dpr
    val dpr: Double get() = context.resources.displayMetrics.density.toDouble()
}
