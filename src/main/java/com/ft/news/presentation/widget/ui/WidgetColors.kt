/*
 * Supplies the widget's colors as Glance ColorProviders, each pairing a day value with a night
 * value. The three fixed pairs are built once, when the object is first used, from literal ints.
 * The resource-backed colors are read-only composable getters. Each one reads LocalContext and
 * resolves both variants from a single color resource, so they can only be read during
 * composition.
 */
package com.ft.news.presentation.widget.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.glance.LocalContext
import androidx.glance.unit.ColorProvider

import com.ft.news.R

object WidgetColors {
    val democrat = dayNightColorProvider(
        day = 0xFF0B4A9E.toInt(),
        night = 0xFF4F94EE.toInt(),
    )
    val republican = dayNightColorProvider(
        day = 0xFFC44231.toInt(),
        night = 0xFFD97568.toInt(),
    )
    val electionMarker = dayNightColorProvider(
        day = ELECTION_MARKER_LIGHT_COLOR,
        night = ELECTION_MARKER_DARK_COLOR,
    )

    /**
     * Nothing is cached here. Every read builds a new provider, and that resolves the resource
     * twice through widgetColorProvider.
     */
    val textPrimary: ColorProvider
        @Composable
        @ReadOnlyComposable
        get() = widgetColorProvider(LocalContext.current, R.color.widget_text_primary)

    val textSecondary: ColorProvider
        @Composable
        @ReadOnlyComposable
        get() = widgetColorProvider(LocalContext.current, R.color.widget_text_secondary)

    val divider: ColorProvider
        @Composable
        @ReadOnlyComposable
        get() = widgetColorProvider(LocalContext.current, R.color.widget_divider)

    val accent: ColorProvider
        @Composable
        @ReadOnlyComposable
        get() = widgetColorProvider(LocalContext.current, R.color.widget_accent)

    val electionBarBorder: ColorProvider
        @Composable
        @ReadOnlyComposable
        get() = widgetColorProvider(LocalContext.current, R.color.widget_election_bar_border)
}
