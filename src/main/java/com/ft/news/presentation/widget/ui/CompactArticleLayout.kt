/*
 * Picks vertical spacing and article line limits for the compact widget from its height, first
 * capped at COMPACT_WIDGET_HEIGHT. Below 156dp, articles get one line and tight spacing. From
 * 156dp up to 190dp, the height above 148dp is spread as spacing. At 190dp or more, spacing is
 * fixed.
 */
package com.ft.news.presentation.widget.ui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal data class CompactArticleLayout(
    val topSpacing: Dp,
    val articleSpacing: Dp,
    val bottomSpacing: Dp,
    val articleMaxLines: Int
) {
    companion object {
        private val FULL_LAYOUT_MIN_HEIGHT = 156.dp
        private val EXPANDED_SPACING_MIN_HEIGHT = 190.dp
        private val FULL_LAYOUT_FIXED_HEIGHT = 148.dp
        private val COMPACT_BOTTOM_SPACING = 8.dp

        fun from(height: Dp): CompactArticleLayout {
            // Heights above COMPACT_WIDGET_HEIGHT count as that height, so taller widgets get no
            // extra spacing.
            val boundedHeight = minOf(height, COMPACT_WIDGET_HEIGHT)
            if (boundedHeight < FULL_LAYOUT_MIN_HEIGHT) {
                return CompactArticleLayout(
                    topSpacing = 4.dp,
                    articleSpacing = 4.dp,
                    bottomSpacing = 0.dp,
                    articleMaxLines = 1
                )
            }

            // For example, 166dp leaves 18dp spare, so the spacing is 6dp, with 12dp on top and
            // 6dp between articles.
            if (boundedHeight < EXPANDED_SPACING_MIN_HEIGHT) {
                // Spare height is split into thirds: two above the articles, one between them.
                val spacing = (boundedHeight - FULL_LAYOUT_FIXED_HEIGHT)
                    .coerceAtLeast(0.dp) / 3f
                return CompactArticleLayout(
                    topSpacing = spacing * 2f,
                    articleSpacing = spacing,
                    bottomSpacing = COMPACT_BOTTOM_SPACING,
                    articleMaxLines = 3
                )
            }

            return CompactArticleLayout(
                topSpacing = 28.dp,
                articleSpacing = 14.dp,
                bottomSpacing = COMPACT_BOTTOM_SPACING,
                articleMaxLines = 3
            )
        }
    }
}
