/*
 * Lays out the widget's card from the current Glance size. It picks a size class, then derives the
 * card height and corner radius from it. The card shows a header followed by one of three things:
 * an empty message, a compact article view or an article list. The election section is passed on
 * only when the state is Content and supportsElectionWidget accepts the size. The card sits
 * centered in a full-size Box, so any height it leaves unused is split above and below it.
 */
@file:JvmName("WidgetContentKt")

package com.ft.news.presentation.widget.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ImageProvider
import androidx.glance.GlanceModifier
import androidx.glance.LocalSize
import androidx.glance.appwidget.cornerRadius
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle

import com.ft.news.R
import com.ft.news.presentation.widget.WidgetUiState

@Composable
fun WidgetContent(
    state: WidgetUiState,
    appWidgetId: Int,
) {
    val size = LocalSize.current
    val sizeClass = WidgetSizeClass.from(size.width, size.height)
    // Below COMPACT_WIDGET_WIDTH, the cap scales COMPACT_WIDGET_HEIGHT by the same ratio as the
    // width, keeping the compact card's proportions. For example, a width half of
    // COMPACT_WIDGET_WIDTH gives a cap of half COMPACT_WIDGET_HEIGHT. At or above that width, the
    // cap is COMPACT_WIDGET_HEIGHT itself.
    val compactWidthCap =
        (size.width.value * COMPACT_WIDGET_HEIGHT.value / COMPACT_WIDGET_WIDTH.value).takeIf {
            size.width < COMPACT_WIDGET_WIDTH
        }?.dp ?: COMPACT_WIDGET_HEIGHT
    val cardHeight = when (sizeClass) {
        // A compact card is never taller than the available height or the cap, whichever is
        // smaller.
        WidgetSizeClass.COMPACT -> minOf(size.height, compactWidthCap)
        WidgetSizeClass.NARROW -> size.height
        WidgetSizeClass.REGULAR -> regularCardHeight(size.width, size.height)
    }
    // Only a REGULAR card taller than WIDE_WIDGET_HEIGHT gets the 24.dp radius. Every other size
    // uses 28.dp.
    val cornerRadius = if (sizeClass == WidgetSizeClass.REGULAR && cardHeight > WIDE_WIDGET_HEIGHT) {
        24.dp
    } else {
        28.dp
    }
    // For the Empty state the safe cast yields null, so no election section is passed on and the
    // header gets no timestamp.
    val election = (state as? WidgetUiState.Content)
        ?.election
        ?.takeIf { supportsElectionWidget(size.width, size.height) }

    Box(
        modifier = GlanceModifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = GlanceModifier
                .fillMaxWidth()
                .height(cardHeight)
                .background(ImageProvider(R.drawable.widget_background))
                .cornerRadius(cornerRadius)
                .padding(start = 12.dp, top = 16.dp, end = 12.dp, bottom = 12.dp),
        ) {
            // The title appears only at REGULAR size. lastUpdatedEpochMillis is null whenever the
            // election was dropped for size or state.
            WidgetHeader(
                isRefreshing = state.isRefreshing,
                showTitle = sizeClass == WidgetSizeClass.REGULAR,
                lastUpdatedEpochMillis = election?.lastUpdatedEpochMillis,
            )

            when (state) {
                is WidgetUiState.Empty -> WidgetEmptyContent()
                is WidgetUiState.Content -> {
                    // COMPACT skips the spacer and the list and passes cardHeight down to
                    // CompactArticleContent instead.
                    if (sizeClass == WidgetSizeClass.COMPACT) {
                        CompactArticleContent(
                            state = state,
                            appWidgetId = appWidgetId,
                            cardHeight = cardHeight,
                        )
                    } else {
                        Spacer(GlanceModifier.height(16.dp))
                        // defaultWeight gives the list the height left under the header. Only a
                        // REGULAR widget shows thumbnails; the election is null unless the size fits.
                        WidgetArticleList(
                            articles = state.articles,
                            election = election,
                            appWidgetId = appWidgetId,
                            showImages = sizeClass == WidgetSizeClass.REGULAR,
                            modifier = GlanceModifier.defaultWeight(),
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun WidgetEmptyContent() {
    Box(
        modifier = GlanceModifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // textSecondary is the composable getter, so this color is resolved from the Glance
        // LocalContext on each composition.
        Text(
            text = "No articles available.",
            style = TextStyle(
                color = WidgetColors.textSecondary,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
            ),
        )
    }
}
