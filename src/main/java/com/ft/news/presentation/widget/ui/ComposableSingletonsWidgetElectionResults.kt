package com.ft.news.presentation.widget.ui

import androidx.compose.runtime.Composable
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.background
import androidx.glance.layout.ColumnScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.height
import androidx.glance.layout.width

import com.ft.news.R

/**
 * Holds the composable lambdas of `WidgetElectionResults.kt` that capture no
 * local state, so the same instance is reused across recompositions.
 */
public object ComposableSingletonsWidgetElectionResults {
  /**
   * Marker image with a vertical line below it that reaches down to the bar.
   */
  internal val electionMarker: @Composable ColumnScope.() -> Unit = {
    Image(
        provider = ImageProvider(R.drawable.widget_election_marker),
        contentDescription = null,
        modifier = GlanceModifier.width(MARKER_WIDTH).height(MARKER_HEIGHT),
        colorFilter = ColorFilter.tint(WidgetColors.electionMarker),
    )
    Spacer(
        modifier = GlanceModifier.width(MARKER_LINE_WIDTH)
            .height(BAR_WITH_MARKER_HEIGHT - MARKER_HEIGHT)
            .background(WidgetColors.electionMarker),
    )
  }
}
