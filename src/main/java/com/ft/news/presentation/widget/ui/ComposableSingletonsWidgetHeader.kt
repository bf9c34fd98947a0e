package com.ft.news.presentation.widget.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.height
import androidx.glance.layout.size
import androidx.glance.layout.width

import com.ft.news.R

/**
 * Holds the composable lambdas of `WidgetHeader.kt` that capture no local
 * state, so the same instance is reused across recompositions.
 */
public object ComposableSingletonsWidgetHeader {
  /**
   * "Top stories" header image.
   */
  internal val topStoriesHeader: @Composable () -> Unit = {
    Image(
        provider = ImageProvider(R.drawable.widget_top_stories_header),
        contentDescription = LocalContext.current.getString(R.string.widget_top_stories),
        modifier = GlanceModifier.width(72.dp).height(14.dp),
        colorFilter = ColorFilter.tint(WidgetColors.textPrimary),
    )
  }

  /**
   * Progress spinner shown while refreshing.
   */
  internal val progressSpinner: @Composable () -> Unit = {
    CircularProgressIndicator(
        modifier = GlanceModifier.size(16.dp),
        color = WidgetColors.accent,
    )
  }

  /**
   * Box centering the progress spinner.
   */
  internal val centredProgressSpinner: @Composable () -> Unit = {
    Box(
        modifier = GlanceModifier.size(24.dp),
        contentAlignment = Alignment.Center,
        content = progressSpinner,
    )
  }

  /**
   * Refresh icon.
   */
  internal val refreshIcon: @Composable () -> Unit = {
    Image(
        provider = ImageProvider(R.drawable.widget_refresh),
        contentDescription = LocalContext.current.getString(R.string.widget_refresh),
        modifier = GlanceModifier.size(16.dp),
        colorFilter = ColorFilter.tint(WidgetColors.textPrimary),
    )
  }

  /**
   * Box centering the refresh icon.
   */
  internal val centredRefreshIcon: @Composable () -> Unit = {
    Box(
        modifier = GlanceModifier.size(24.dp),
        contentAlignment = Alignment.Center,
        content = refreshIcon,
    )
  }
}
