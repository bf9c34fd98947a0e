package com.ft.news.presentation.widget.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.LocalContext
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle

import com.ft.news.R

/**
 * Holds the composable lambdas of `WidgetContent.kt` that capture no local
 * state, so the same instance is reused across recompositions.
 */
public object ComposableSingletonsWidgetContent {
  /**
   * Centered message shown when the widget has no content.
   */
  internal val emptyMessage: @Composable () -> Unit = { Text(text = LocalContext.current.getString(R.string.widget_empty_message),
      style = TextStyle(color = WidgetColors.textPrimary, fontSize = 15.sp, textAlign = TextAlign.Center)) }
}
