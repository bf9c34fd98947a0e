package com.ft.news.presentation.widget.ui

import androidx.glance.unit.ColorProvider

/**
 * Rendering style of one slice of the election party-control bar.
 *
 * The dark colour defaults to the light one. Only the two "not up" styles
 * are drawn striped.
 */
enum class ElectionSegmentStyle(
    private val lightColor: Int,
    private val darkColor: Int = lightColor,
    val striped: Boolean = false,
) {
    /** Democrats not up for election; drawn striped. */
    DEMOCRAT_NOT_UP(-16037218, -11561746, striped = true),

    /** Democrats up for election. */
    DEMOCRAT(-16037218, -11561746),

    /** Democrats leading. */
    DEMOCRAT_LEADING(-6962952),

    /** Not yet called. */
    UNCALLED(-1),

    /** Republicans leading. */
    REPUBLICAN_LEADING(-1133902),

    /** Republicans up for election. */
    REPUBLICAN(-3915215, -2525848),

    /** Republicans not up for election; drawn striped. */
    REPUBLICAN_NOT_UP(-3915215, -2525848, striped = true);

    /** Colour that switches between the light and dark value with the day/night mode. */
    val colorProvider: ColorProvider get() = dayNightColorProvider(lightColor, darkColor)
}
