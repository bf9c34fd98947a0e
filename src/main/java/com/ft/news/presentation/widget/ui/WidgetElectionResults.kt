/*
 * Renders a fixed-height, clickable Glance widget section with a title and two chamber rows, each
 * showing a seat bar and two party totals. Each ChamberResults is turned into ordered, non-empty
 * seat segments by electionBarSegments. withWidths gives each segment a share of the bar width,
 * and ElectionSegment draws it as a coloured Box. Striped styles also get a diagonal-line bitmap
 * from stripedBitmap. The remaining top-level helpers format a UTC update time and build the click
 * action, which starts WidgetElectionActivity with the widget id.
 */
package com.ft.news.presentation.widget.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.LocalContext
import androidx.glance.LocalSize
import androidx.glance.action.Action
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.action.actionStartActivity
import androidx.glance.background
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.ContentScale
import androidx.glance.layout.Row
import androidx.glance.layout.Spacer
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.ImageProvider
import androidx.glance.text.FontWeight
import androidx.glance.text.TextAlign
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import com.ft.elections.model.ChamberResults
import com.ft.elections.model.ElectionResult
import com.ft.elections.model.ElectionResultCategory
import com.ft.elections.model.NationalElectionResults
import com.ft.news.R
import com.ft.news.presentation.widget.WidgetActionParameters
import com.ft.news.presentation.widget.WidgetElectionActivity
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

const val DEMOCRAT_COLOR = 0xFF0B4A9E.toInt()
const val DEMOCRAT_DARK_COLOR = 0xFF4F94EE.toInt()
const val REPUBLICAN_COLOR = 0xFFC44231.toInt()
const val REPUBLICAN_DARK_COLOR = 0xFFD97568.toInt()

private const val DEMOCRAT_LEADING_COLOR = 0xFF95C0F8.toInt()
private const val REPUBLICAN_LEADING_COLOR = 0xFFEEB2B2.toInt()
private const val UNCALLED_COLOR = 0xFFFFFFFF.toInt()

/**
 * Stripe sizes are expressed against a 12dp-tall strip; stripedBitmap scales them by the bitmap's
 * pixel height, so the stroke is 1.5/12 and the spacing 5/12 of that height.
 */
private const val STRIPE_WIDTH_DP = 1.5f
private const val STRIPE_SPACING_DP = 5f
private const val STRIPE_HEIGHT_DP = 12f
private const val STRIPE_COLOR = 0x80FFFFFF.toInt()

private val ELECTION_TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm")
/**
 * Matches the column's children: 16 title + 6 + two chambers of 52 (16 label, 20 bar area, 16
 * totals) + 4 + 8 + 1 divider = 139dp.
 */
val ELECTION_RESULTS_HEIGHT = 139.dp

private val WIDGET_HORIZONTAL_PADDING = 24.dp
private val BAR_HEIGHT = 14.dp
/**
 * The bar is 14dp and bottom-aligned in this 20dp area, leaving 6dp above it for the marker.
 */
internal val BAR_WITH_MARKER_HEIGHT = 20.dp
internal val MARKER_WIDTH = 7.dp
internal val MARKER_HEIGHT = 4.dp
internal val MARKER_LINE_WIDTH = 1.dp

@Composable
fun WidgetElectionResults(
    election: NationalElectionResults,
    appWidgetId: Int
) {
    val context = LocalContext.current
    val size = LocalSize.current
    // Subtracts 24dp of horizontal padding and keeps at least 1dp. At that minimum, the segment
    // width passed on is negative, so withWidths returns no segments and only the border is drawn.
    val barWidth = (size.width - WIDGET_HORIZONTAL_PADDING).coerceAtLeast(1.dp)

    Column(
        modifier = GlanceModifier
            .fillMaxWidth()
            .height(ELECTION_RESULTS_HEIGHT)
            .clickable(electionClickAction(appWidgetId))
    ) {
        Text(
            text = context.getString(R.string.widget_election_title),
            modifier = GlanceModifier.height(16.dp),
            style = electionTextStyle(12.sp, FontWeight.Bold),
            maxLines = 1
        )
        Spacer(GlanceModifier.height(6.dp))

        ElectionChamberResults(R.string.widget_election_senate, election.senate, barWidth)
        Spacer(GlanceModifier.height(4.dp))
        ElectionChamberResults(R.string.widget_election_house, election.house, barWidth)
        Spacer(GlanceModifier.height(8.dp))

        Spacer(
            modifier = GlanceModifier
                .fillMaxWidth()
                .height(1.dp)
                .background(WidgetColors.divider)
        )
    }
}

@Composable
private fun ElectionChamberResults(
    titleResource: Int,
    chamber: ChamberResults,
    barWidth: Dp
) {
    val context = LocalContext.current

    Column {
        Text(
            text = context.getString(titleResource),
            modifier = GlanceModifier.height(16.dp),
            style = electionTextStyle(12.sp, FontWeight.Bold),
            maxLines = 1
        )
        ElectionResultsBar(chamber, barWidth)
        Row(
            modifier = GlanceModifier
                .fillMaxWidth()
                .height(16.dp)
        ) {
            // Totals count won plus not-up seats only; leading seats appear in the bar but are not
            // added here.
            Text(
                text = context.getString(
                    R.string.widget_election_democrat_total,
                    chamber.calledSeatsFor(
                        noElectionCategory = ElectionResultCategory.DEM_NO_ELECTION,
                        wonCategory = ElectionResultCategory.DEM
                    )
                ),
                style = TextStyle(
                    color = WidgetColors.democrat,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                ),
                maxLines = 1
            )
            // The weighted spacer takes the leftover width, pushing the Republican total to the
            // right edge.
            Spacer(GlanceModifier.defaultWeight())
            Text(
                text = context.getString(
                    R.string.widget_election_republican_total,
                    chamber.calledSeatsFor(
                        noElectionCategory = ElectionResultCategory.REP_NO_ELECTION,
                        wonCategory = ElectionResultCategory.REP
                    )
                ),
                style = TextStyle(
                    color = WidgetColors.republican,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.End
                ),
                maxLines = 1
            )
        }
    }
}

@Composable
private fun ElectionResultsBar(
    chamber: ChamberResults,
    barWidth: Dp
) {
    val context = LocalContext.current
    // Screen density converts segment dp sizes to pixel sizes for the stripe bitmap.
    val density = context.resources.displayMetrics.density
    // Two dp are removed because the row's 1dp padding on each side leaves that much less for the
    // segments.
    val segments = chamber.electionBarSegments().withWidths(barWidth - 2.dp)

    // The bar sits at the bottom; the marker column spans the full 20dp and is centred
    // horizontally over the bar.
    Box(
        modifier = GlanceModifier
            .width(barWidth)
            .height(BAR_WITH_MARKER_HEIGHT),
        contentAlignment = Alignment.BottomCenter
    ) {
        Row(
            modifier = GlanceModifier
                .width(barWidth)
                .height(BAR_HEIGHT)
                .background(WidgetColors.electionBarBorder)
                .padding(1.dp)
        ) {
            // Segments are laid out left to right in the order electionBarSegments returns.
            segments.forEach { segment ->
                ElectionSegment(segment, density)
            }
        }
        Column(
            modifier = GlanceModifier
                .width(MARKER_WIDTH)
                .height(BAR_WITH_MARKER_HEIGHT),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = ComposableSingletonsWidgetElectionResults.electionMarker,
        )
    }
}

@Composable
private fun ElectionSegment(segment: SizedElectionBarSegment, density: Float) {
    // The last segment can come out as 0dp after rounding, and such segments are not drawn.
    if (segment.width <= 0.dp) return

    // 14dp minus the 1dp padding top and bottom leaves 12dp, the height the stripe constants are
    // based on.
    val fillHeight = BAR_HEIGHT - 2.dp
    Box(
        modifier = GlanceModifier
            .width(segment.width)
            .height(fillHeight)
            .background(segment.segment.style.colorProvider)
    ) {
        if (segment.segment.style.striped) {
            // Example: a 50dp segment at density 2.5 gives 125px, and the 12dp fill gives 30px.
            // The minimum of 1 keeps Bitmap.createBitmap from receiving a zero size.
            val widthPx = (segment.width.value * density).toInt().coerceAtLeast(1)
            val heightPx = (fillHeight.value * density).toInt().coerceAtLeast(1)
            Image(
                provider = ImageProvider(stripedBitmap(widthPx, heightPx)),
                contentDescription = null,
                modifier = GlanceModifier
                    .width(segment.width)
                    .height(fillHeight),
                contentScale = ContentScale.FillBounds
            )
        }
    }
}

/**
 * Fixed order: Democrat not-up, won, leading, then uncalled, then Republican leading, won, not-up.
 * Zero-seat entries are dropped so every segment has seats.
 */
fun ChamberResults.electionBarSegments(): List<ElectionBarSegment> {
    return listOf(
        ElectionBarSegment(
            style = ElectionSegmentStyle.DEMOCRAT_NOT_UP,
            seats = results.totalFor(ElectionResultCategory.DEM_NO_ELECTION)
        ),
        ElectionBarSegment(
            style = ElectionSegmentStyle.DEMOCRAT,
            seats = results.totalFor(ElectionResultCategory.DEM)
        ),
        ElectionBarSegment(
            style = ElectionSegmentStyle.DEMOCRAT_LEADING,
            seats = results.totalFor(ElectionResultCategory.LEAD_DEM)
        ),
        ElectionBarSegment(
            style = ElectionSegmentStyle.UNCALLED,
            seats = uncalledSeats()
        ),
        ElectionBarSegment(
            style = ElectionSegmentStyle.REPUBLICAN_LEADING,
            seats = results.totalFor(ElectionResultCategory.LEAD_REP)
        ),
        ElectionBarSegment(
            style = ElectionSegmentStyle.REPUBLICAN,
            seats = results.totalFor(ElectionResultCategory.REP)
        ),
        ElectionBarSegment(
            style = ElectionSegmentStyle.REPUBLICAN_NOT_UP,
            seats = results.totalFor(ElectionResultCategory.REP_NO_ELECTION)
        ),
    ).filter { it.seats > 0 }
}

/**
 * Sums the seats already settled for a party, meaning seats not up for election plus seats won.
 */
private fun ChamberResults.calledSeatsFor(
    noElectionCategory: ElectionResultCategory,
    wonCategory: ElectionResultCategory
): Int {
    return results.totalFor(noElectionCategory) + results.totalFor(wonCategory)
}

/**
 * Example: 100 seats with 30+15 Democrat, 2 leading, 35+10 Republican and 3 leading gives 95
 * assigned, so 5 are uncalled. The result is never negative.
 */
private fun ChamberResults.uncalledSeats(): Int {
    val calledBySegment =
        calledSeatsFor(
            ElectionResultCategory.DEM_NO_ELECTION,
            ElectionResultCategory.DEM
        ) +
            results.totalFor(ElectionResultCategory.LEAD_DEM) +
            calledSeatsFor(
                ElectionResultCategory.REP_NO_ELECTION,
                ElectionResultCategory.REP
            ) +
            results.totalFor(ElectionResultCategory.LEAD_REP)
    // Any results whose category is not one of the six listed count towards displayTotal but not
    // towards calledBySegment, so they end up in the uncalled count.
    return (displayTotal() - calledBySegment).coerceAtLeast(0)
}

private fun ChamberResults.displayTotal(): Int {
    // Takes the larger of the declared total and the sum of all result totals, so the bar never
    // shows fewer seats than the results add up to.
    return maxOf(totalResults, results.sumOf { it.total })
}

/**
 * Results repeating the same category are added together; a missing category gives 0.
 */
private fun List<ElectionResult>.totalFor(category: ElectionResultCategory): Int {
    return this
        .filter { it.category == category }
        .sumOf { it.total }
}

fun List<ElectionBarSegment>.withWidths(availableWidth: Dp): List<SizedElectionBarSegment> {
    val totalSeats = sumOf { it.seats }
    // Returning early avoids dividing by a zero seat total.
    if (totalSeats <= 0 || availableWidth <= 0.dp) return emptyList()

    var usedWidth = 0.dp
    return mapIndexed { index, segment ->
        val width = if (index == lastIndex) {
            (availableWidth - usedWidth).coerceAtLeast(0.dp)
        } else {
            availableWidth * segment.seats / totalSeats
        }
        usedWidth += width
        SizedElectionBarSegment(segment, width)
    }
}

/**
 * Formats as a 24-hour HH:mm time in UTC, not the device time zone; epochMillis 0 gives "00:00".
 */
fun formatElectionUpdateTime(epochMillis: Long): String {
    return ELECTION_TIME_FORMATTER.format(
        Instant.ofEpochMilli(epochMillis).atZone(ZoneOffset.UTC)
    )
}

/**
 * Draws evenly spaced 45° lines in STRIPE_COLOR over a transparent ARGB bitmap of the given size.
 * Example: heightPx 30 gives a 3.75px stroke and 12.5px spacing.
 */
fun stripedBitmap(widthPx: Int, heightPx: Int): Bitmap {
    val bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = STRIPE_COLOR
        strokeWidth = heightPx * STRIPE_WIDTH_DP / STRIPE_HEIGHT_DP
    }
    val spacing = heightPx * STRIPE_SPACING_DP / STRIPE_HEIGHT_DP
    val lineWidth = paint.strokeWidth

    // Starting one height to the left lets diagonals that begin off-canvas still cover the left
    // corner. The loop stops once a line would start past widthPx + heightPx.
    var xOffset = -heightPx.toFloat()
    while (xOffset < widthPx + heightPx) {
        // Each line runs from top to bottom across heightPx horizontally, extended by the stroke
        // width at both ends so the anti-aliased caps fall outside the bitmap.
        canvas.drawLine(
            xOffset - lineWidth,
            -lineWidth,
            xOffset + heightPx.toFloat() + lineWidth,
            heightPx.toFloat() + lineWidth,
            paint
        )
        xOffset += spacing
    }
    return bitmap
}

/**
 * Shared style for the section's plain text, with a default of normal weight; the party totals use
 * their own colours instead.
 */
@Composable
private fun electionTextStyle(
    fontSize: TextUnit,
    fontWeight: FontWeight = FontWeight.Normal
): TextStyle {
    return TextStyle(
        color = WidgetColors.textPrimary,
        fontSize = fontSize,
        fontWeight = fontWeight
    )
}

/**
 * The widget id travels as an action parameter so the started activity can tell which widget was
 * tapped.
 */
fun electionClickAction(appWidgetId: Int): Action {
    return actionStartActivity<WidgetElectionActivity>(
        actionParametersOf(
            WidgetActionParameters.appWidgetId to appWidgetId
        )
    )
}
