/*
 * Applies a PorterDuff color filter to a drawable and does nothing when the drawable is null.
 */
package com.ft.news.shared.utils

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable

object ColorFilterUtil {
    fun setColorFilter(drawable: Drawable?, color: Int, mode: PorterDuff.Mode) {
        if (drawable == null) return
        // The new filter replaces any earlier one on this drawable.
        drawable.colorFilter = PorterDuffColorFilter(color, mode)
    }
}
