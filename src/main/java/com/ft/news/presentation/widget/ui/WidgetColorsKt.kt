/*
 * Builds day/night ColorProviders either from two literal ints or from one color resource. For a
 * resource, widgetColorProvider resolves the color twice through colorForNightMode, once with
 * night mode forced off and once with it forced on. Both variants therefore come from the
 * resource's own qualifiers, whatever mode the device is in at the time.
 */
@file:JvmName("WidgetColorsKt")

package com.ft.news.presentation.widget.ui

import android.content.Context
import android.content.res.Configuration

import androidx.annotation.ColorRes
import androidx.compose.ui.graphics.Color
import androidx.glance.color.ColorProvider
import androidx.glance.unit.ColorProvider

const val ELECTION_MARKER_LIGHT_COLOR = 0xFF000000.toInt()

const val ELECTION_MARKER_DARK_COLOR = 0xFF99918C.toInt()

fun dayNightColorProvider(
    day: Int,
    night: Int,
): ColorProvider = ColorProvider(Color(day), Color(night))

fun widgetColorProvider(
    context: Context,
    @ColorRes resourceId: Int,
): ColorProvider = ColorProvider(
    day = Color(
        colorForNightMode(
            context = context,
            colorRes = resourceId,
            nightMode = Configuration.UI_MODE_NIGHT_NO,
        )
    ),
    night = Color(
        colorForNightMode(
            context = context,
            colorRes = resourceId,
            nightMode = Configuration.UI_MODE_NIGHT_YES,
        )
    ),
)

// Resolves the color with the night bits of uiMode replaced by the given mode.
private fun colorForNightMode(
    context: Context,
    @ColorRes colorRes: Int,
    nightMode: Int,
): Int {
    // Works on a copy, so the context's live configuration keeps its own uiMode while only the
    // copy gets the overridden night bits.
    val configuration = Configuration(context.resources.configuration)
    configuration.uiMode =
        (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or nightMode
    // A new configuration context is created on every call, so each widgetColorProvider call
    // creates two of them.
    return context.createConfigurationContext(configuration).getColor(colorRes)
}
