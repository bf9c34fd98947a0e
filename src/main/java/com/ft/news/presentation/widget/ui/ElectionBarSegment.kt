package com.ft.news.presentation.widget.ui

/**
 * One slice of the party-control bar.
 *
 * @property style The fixed rendering style for this party/status combination.
 * @property seats Seats represented by this slice.
 */
data class ElectionBarSegment(
    val style: ElectionSegmentStyle,
    val seats: Int,
)
