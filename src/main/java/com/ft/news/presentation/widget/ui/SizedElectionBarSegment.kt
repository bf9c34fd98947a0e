package com.ft.news.presentation.widget.ui

import androidx.compose.ui.unit.Dp

/**
 * One party-control bar segment after its width has been allocated.
 *
 * @property segment The neutral visual description supplied by the caller.
 * @property width The DP width assigned to [segment] in the Glance bar.
 */
data class SizedElectionBarSegment(
    val segment: ElectionBarSegment,
    val width: Dp,
)
