/*
 * Holds shared widget dimensions plus two helpers: one tests whether a size fits the election
 * layout, the other picks a card height.
 */
@file:JvmName("WidgetSizeClassKt")

package com.ft.news.presentation.widget.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val COMPACT_WIDGET_HEIGHT = 214.dp
val COMPACT_WIDGET_WIDTH = 190.dp

val WIDE_WIDGET_HEIGHT = 214.dp
private val ELECTION_WIDGET_MIN_WIDTH = 320.dp
private val ELECTION_WIDGET_MIN_HEIGHT = 318.dp
private const val WIDE_WIDGET_MIN_ASPECT_RATIO = 1.5f

fun supportsElectionWidget(width: Dp, height: Dp): Boolean =
    width >= ELECTION_WIDGET_MIN_WIDTH && height >= ELECTION_WIDGET_MIN_HEIGHT

/**
 * At 400 by 250 the ratio is 1.6, so the height caps at 214 dp. At 300 by 250 the ratio is 1.2, so
 * it keeps 250 dp.
 */
fun regularCardHeight(width: Dp, height: Dp): Dp =
    if (width / height >= WIDE_WIDGET_MIN_ASPECT_RATIO) {
        minOf(height, WIDE_WIDGET_HEIGHT)
    } else {
        height
    }
