/*
 * Builds the Glance header row for the home-screen widget: a 24 dp logo, an optional title, an
 * optional last-updated label, and a trailing slot. That slot shows a spinner while refreshing and
 * a tappable refresh icon otherwise. Nothing here holds state, so each recomposition draws the row
 * from the three arguments alone.
 */
package com.ft.news.presentation.widget.ui

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.action.clickable
import androidx.glance.appwidget.CircularProgressIndicator
import androidx.glance.appwidget.action.actionSendBroadcast
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.size
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.ft.news.R
import com.ft.news.presentation.widget.WidgetUiProvider

/**
 * Leaving lastUpdatedEpochMillis null drops the timestamp text entirely. isRefreshing swaps the
 * refresh button for a spinner in the same slot.
 */
@Composable
fun WidgetHeader(
    isRefreshing: Boolean,
    showTitle: Boolean,
    lastUpdatedEpochMillis: Long? = null,
) {
    val context = LocalContext.current

    // The fixed 24 dp height matches the logo and trailing slot, so every child is centred on one
    // line.
    Row(
        modifier = GlanceModifier
            .fillMaxWidth()
            .height(24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        WidgetLogo()

        if (showTitle) {
            Spacer(modifier = GlanceModifier.width(12.dp))
            // The title box is a fixed 73 dp wide (24 + 49), so the title takes the same space
            // whatever its length.
            Box(
                modifier = GlanceModifier
                    .width(24.dp + 49.dp)
                    .height(24.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = LocalContext.current.getString(R.string.widget_top_news),
                    style = TextStyle(
                        color = WidgetColors.textSecondary,
                        fontSize = 12.sp
                    ),
                    maxLines = 1
                )
            }
        }

        // The weighted spacer absorbs all leftover width, which pushes the timestamp and refresh
        // slot to the right edge.
        Spacer(modifier = GlanceModifier.defaultWeight())

        if (lastUpdatedEpochMillis != null) {
            Text(
                text = context.getString(R.string.widget_election_last_updated, formatElectionUpdateTime(lastUpdatedEpochMillis)),
                style = TextStyle(
                    color = WidgetColors.textSecondary,
                    fontSize = 11.sp,
                ),
                maxLines = 1
            )
        }

        if (isRefreshing) {
            // Both branches use the same 48 by 24 dp end-aligned box, so switching between spinner
            // and icon never shifts the row. Tapping the icon sends a broadcast intent aimed at
            // WidgetUiProvider with the refresh action string, and rippleOverride supplies the
            // press-feedback drawable.
            Box(
                modifier = GlanceModifier
                    .width(24.dp + 24.dp)
                    .height(24.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                CircularProgressIndicator(
                    color = WidgetColors.accent
                )
            }
        } else
            Box(
                modifier = GlanceModifier
                    .width(24.dp + 24.dp)
                    .height(24.dp)
                    .clickable(
                        onClick = actionSendBroadcast(
                            Intent(context, WidgetUiProvider::class.java).setAction(
                                "com.ft.news.presentation.widget.ACTION_REFRESH"
                            )
                        ),
                        rippleOverride = R.drawable.widget_refresh_ripple,
                    ),
                contentAlignment = Alignment.CenterEnd
            ) {
                Image(
                    provider = ImageProvider(R.drawable.ic_widget_refresh),
                    contentDescription = LocalContext.current.getString(R.string.widget_last_update),
                    contentScale = ContentScale.Fit
                )
            }
    }
}

/**
 * The logo is a 24 dp square, the same as the row height.
 */
@Composable
private fun WidgetLogo() {
    val context = LocalContext.current
    Image(
        provider = ImageProvider(R.drawable.widget_product_icon),
        contentDescription = context.getString(R.string.financial_times_logo),
        modifier = GlanceModifier.size(24.dp)
    )
}
