/*
 * Renders a full-screen Compose debug inspector driven by a DebugInspectorViewModel. It draws a
 * header with close, clear and minimize actions, category and topic-tag filter chips, an optional
 * banner for buffered events, and then either a placeholder card or a lazy list of event cards.
 * All displayed state is read from the view model during composition, and user actions go back
 * through its methods, while close and minimize go to the caller's callbacks. Each event card
 * passes its message through fmtJson for indentation and, when long, through previewOf for a
 * truncated view, keeping an expand flag per card.
 */
package com.ft.news.presentation.debuginspector.screen

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ft.news.presentation.debuginspector.DebugInspectorViewModel
import com.ft.news.presentation.debuginspector.models.InspectorEvent
import com.ft.news.presentation.debuginspector.models.InspectorEventCategory
import com.ft.news.presentation.debuginspector.models.InspectorEventTag

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.ranges.coerceAtLeast

/**
 * Character limit for a collapsed payload, applied both when deciding whether a payload can
 * collapse and when cutting the preview.
 */
private const val MAX_PREVIEW_CHARS = 1000
/**
 * Line limit for a collapsed payload; a message with 15 lines is collapsible even if it is short.
 */
private const val MAX_PREVIEW_LINES = 14

/**
 * One shared formatter for every card's timestamp, rendering hours, minutes and seconds in the
 * device's default time zone.
 */
private val timeFmt = SimpleDateFormat("HH:mm:ss", Locale.UK)

/**
 * The when has no else branch, so a new InspectorEventCategory entry will not compile until it is
 * given a tint here.
 */
private fun InspectorEventCategory.catTint(): Color = when (this) {
    InspectorEventCategory.NETWORK -> Colors.network
    InspectorEventCategory.BRIDGE -> Colors.bridge
    InspectorEventCategory.LOGS -> Colors.logs
}

/**
 * A message is collapsible when either limit is exceeded: 1200 characters on 3 lines qualifies,
 * and so do 20 short lines, but 14 lines totalling 900 characters do not.
 */
private fun String.isCollapsible() =
    length > MAX_PREVIEW_CHARS || lines().size > MAX_PREVIEW_LINES

/**
 * Builds the collapsed text by cutting to lines first and then to characters, so the result never
 * exceeds 14 lines or 1000 characters plus the ellipsis line.
 */
private fun String.previewOf(): String {
    val allLines = lines()
    val previewBody = allLines.take(MAX_PREVIEW_LINES).joinToString("\n")
    // Line cutting alone can still leave a long result, for example 14 lines of 200 characters
    // each (2813 characters once joined), so the character cap is applied afterwards and trailing
    // whitespace left by the cut is trimmed.
    val truncated = previewBody.let {
        if (it.length > MAX_PREVIEW_CHARS) it.take(MAX_PREVIEW_CHARS).trimEnd() else it
    }
    // The ellipsis line is always appended, even when nothing was removed; callers rely on
    // isCollapsible to call this only when text was actually dropped.
    return "$truncated\n…"
}

/**
 * Entry composable for the inspector; onClose and onMinimize are only invoked from the two
 * circular header buttons and are not otherwise used.
 */
@Composable
fun DebugInspectorScreen(
    viewModel: DebugInspectorViewModel,
    onClose: () -> Unit,
    onMinimize: () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Colors.bg
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.statusBars)
                .padding(horizontal = 20.dp)
        ) {
            Spacer(modifier = Modifier.height(10.dp))
            // SpaceBetween puts close at the left edge, minimize at the right edge and "Clear all"
            // in the middle.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                CircleBtn(symbol = "✕", onClick = onClose)
                // Clipping comes before background and clickable, so both the fill and the press
                // ripple follow the rounded shape, and the padding inside clickable enlarges the
                // touch area.
                Text(
                    text = "Clear all",
                    modifier = Modifier
                        .clip(RoundedCornerShape(18.dp))
                        .background(Colors.btnBg)
                        .clickable(onClick = viewModel::clearAll)
                        .padding(horizontal = 14.dp, vertical = 9.dp),
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
                CircleBtn(symbol = "─", onClick = onMinimize)
            }

            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "Debug Inspector",
                color = Colors.text1,
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "Track network, bridge, and native logs in one timeline without leaving the app.",
                color = Colors.text2,
                fontSize = 15.sp,
                lineHeight = 20.sp
            )
            Spacer(modifier = Modifier.height(16.dp))

            CategoryChips(model = viewModel)

            // The tag row is left out entirely when the view model offers no topic tags, together
            // with its spacer.
            val topicTags = viewModel.availableTopicTags
            if (topicTags.isNotEmpty()) {
                Spacer(modifier = Modifier.height(10.dp))
                TagChips(model = viewModel, tags = topicTags)
            }

            Spacer(modifier = Modifier.height(12.dp))

            // The banner only appears while the view model reports pending events; tapping it asks
            // the view model to reveal the buffered events.
            if (viewModel.hasPendingEvents) {
                val count = viewModel.pendingEventsCount
                Banner(
                    count = count,
                    onClick = remember(viewModel) { { viewModel.revealBufferedEvents() } }
                )
                Spacer(modifier = Modifier.height(12.dp))
            }

            // The no-filters check comes first, so that placeholder wins even when there are no
            // events; the event list is shown only when neither placeholder applies.
            if (viewModel.hasNoActiveFilters) {
                NoFilters()
            } else if (viewModel.showsNoEventsState) {
                Empty()
            } else {
                EventList(list = viewModel.visibleEvents)
            }
        }
    }
}

@Composable
private fun CircleBtn(symbol: String, onClick: () -> Unit) {
    // A fixed 36dp circle; clip comes before background and clickable so the fill and ripple stay
    // circular.
    Box(
        modifier = Modifier
            .size(36.dp)
            .clip(CircleShape)
            .background(Colors.btnBg)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text = symbol, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
private fun CategoryChips(model: DebugInspectorViewModel) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // One chip per category in enum order; since the entries list is fixed, each
        // animateColorAsState call keeps matching the same category across recompositions.
        for (cat in InspectorEventCategory.entries) {
            val isOn = model.isFilterEnabled(cat)
            // Animates between the category tint and the off colour whenever the filter state
            // flips, instead of switching abruptly.
            val bgColor by animateColorAsState(
                targetValue = if (isOn) cat.catTint() else Colors.tabOff,
                label = "cat"
            )
            val foreground = if (isOn) Color.White else Colors.text2
            val catCount = model.countForCategory(cat)

            // weight(1f) divides the row width equally among the categories, whatever their titles
            // and captions.
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(14.dp))
                    .clickable { model.toggleCategory(cat) },
                shape = RoundedCornerShape(14.dp),
                color = bgColor
            ) {
                Column(
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = cat.title,
                            color = foreground,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        // The count badge is hidden at zero, so an empty category shows only its
                        // title.
                        if (catCount > 0) {
                            Surface(
                                shape = RoundedCornerShape(10.dp),
                                color = if (isOn) Color.White.copy(alpha = 0.25f)
                                else Colors.text2.copy(alpha = 0.15f)
                            ) {
                                Text(
                                    text = catCount.toString(),
                                    modifier = Modifier.padding(horizontal = 5.dp, vertical = 1.dp),
                                    color = foreground,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                    // The caption uses the same foreground colour but is dimmed, more so when the
                    // category is off (0.60 against 0.84 alpha).
                    Text(
                        text = cat.caption,
                        color = foreground.copy(alpha = if (isOn) 0.84f else 0.60f),
                        fontSize = 11.sp,
                        lineHeight = 14.sp
                    )
                }
            }
        }
    }
}

@Composable
private fun TagChips(model: DebugInspectorViewModel, tags: List<InspectorEventTag>) {
    // Tags scroll horizontally instead of wrapping, so any number of tags stays on one line.
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        for (tag in tags) {
            // Enabled tags use fixed light grey fill and border colours, while disabled tags take
            // theirs from Colors.
            val isOn = model.isTopicTagEnabled(tag)
            val bg = if (isOn) Color(0xFFE2E2E7) else Colors.chipOff
            val fg = if (isOn) Colors.text1 else Colors.text2
            val borderColor = if (isOn) Color(0xFFCCCCD0) else Colors.chipOffBorder

            Surface(
                modifier = Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .clickable { model.toggleTopicTag(tag) },
                shape = RoundedCornerShape(20.dp),
                color = bg,
                border = BorderStroke(1.dp, borderColor)
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 9.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = tag.iconText, color = fg, fontSize = 12.sp)
                    Text(
                        text = tag.title,
                        color = fg,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
    }
}

/**
 * Full-width tappable strip announcing how many events are waiting to be shown.
 */
@Composable
private fun Banner(count: Int, onClick: () -> Unit) {
    // The Surface is transparent and clips to its shape, so the gradient drawn by the inner Box
    // shows with rounded corners.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        color = Color.Transparent
    ) {
        Box(
            modifier = Modifier
                .background(
                    Brush.horizontalGradient(
                        listOf(Colors.bannerStart, Colors.bannerEnd)
                    )
                )
                .padding(16.dp, 14.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "↓", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    // Only a count of exactly 1 uses the singular: 1 gives "Show 1 new event",
                    // while 0 and 5 give "Show 0 new events" and "Show 5 new events".
                    Text(
                        text = "Show $count new ${if (count == 1) "event" else "events"}",
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                Text(text = "^", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

@Composable
private fun EventList(list: List<InspectorEvent>) {
    LazyColumn(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        // Items are keyed by event id, so ids must be unique in the list (LazyColumn rejects
        // duplicate keys), and each card's remembered expand state follows its event when the list
        // changes.
        items(list, key = { it.id }) { event ->
            EventCard(event = event)
        }
        // A trailing spacer item leaves room below the last card at the end of the scroll.
        item {
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/**
 * Draws one event: the header row holds the category symbol, title, subtitle and time, followed by
 * the payload and a row of pills.
 */
@Composable
fun EventCard(event: InspectorEvent) {
    val tint = event.category.catTint()
    Surface(
        shape = RoundedCornerShape(20.dp),
        color = Colors.card
    ) {
        Column(modifier = Modifier.padding(18.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) lets the symbol and text block take whatever width the timestamp
                // leaves, so a long title wraps or ellipsizes instead of pushing the time off
                // screen.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .clip(CircleShape)
                            .background(tint.copy(alpha = 0.15f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = event.symbolText,
                            color = tint,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(modifier = Modifier.width(12.dp))
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The title is capped at two lines with an ellipsis; the subtitle has no
                        // such cap.
                        Text(
                            text = event.title,
                            color = Colors.text1,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                        Text(text = event.subtitle, color = Colors.text2, fontSize = 13.sp)
                    }
                }
                Spacer(modifier = Modifier.width(8.dp))
                // The timestamp is treated as epoch milliseconds, so 0 renders as midnight UTC
                // converted to the device's zone.
                Text(
                    text = fmtTime(event.timestamp),
                    color = Colors.text2,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }

            Spacer(modifier = Modifier.height(12.dp))
            CollapsiblePayload(message = event.message, tint = tint)

            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Pill order is category first, then the optional badge, then tags sorted
                // alphabetically by title, which keeps the same order no matter how the event
                // stored its tags.
                Pill(text = event.category.title, tint = tint)
                event.badge?.let { Pill(text = it, tint = tint) }
                for (t in event.tags.sortedBy { it.title }) {
                    Pill(text = t.title, tint = Color(0xFF8E8E93), filled = false)
                }
                // The weighted spacer absorbs the remaining width, which pushes the optional
                // metadata text to the right end of the row.
                Spacer(modifier = Modifier.weight(1f))
                event.metadata?.let {
                    Text(text = it, color = Colors.text2, fontSize = 12.sp)
                }
            }
        }
    }
}

/**
 * Shows an event message in a monospace box that can be expanded and collapsed when it exceeds the
 * preview limits.
 */
@Composable
private fun CollapsiblePayload(message: String, tint: Color) {
    // Leading and trailing whitespace is trimmed before any measuring, so blank lines around a
    // message do not count toward the 14-line limit.
    val text = message.trim()
    // Whether a payload can collapse is decided on the trimmed raw text, before formatting: a
    // 300-character JSON object on one line is not collapsible and is shown in full after
    // formatting, even if that spans more than 14 lines.
    val canCollapse = text.isCollapsible()
    // The expand flag is remembered per composition slot without a key, so within a keyed list
    // item it survives recomposition but starts collapsed for each newly composed card.
    var expanded by remember { mutableStateOf(false) }
    // Formatting happens before the preview cut, so the 14-line and 1000-character limits apply to
    // the indented output.
    val shown = if (canCollapse && !expanded) fmtJson(text).previewOf() else fmtJson(text)

    // The tap handler is attached only when collapsing is possible, so short payloads give no
    // click feedback.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (canCollapse) Modifier.clickable { expanded = !expanded } else Modifier),
        shape = RoundedCornerShape(12.dp),
        color = Colors.codeBg
    ) {
        Column(
            modifier = Modifier
                .animateContentSize()
                .padding(12.dp)
        ) {
            Text(
                text = shown,
                color = Colors.text1,
                fontSize = 11.sp,
                fontFamily = FontFamily.Monospace,
                lineHeight = 15.sp
            )
            if (canCollapse) {
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = if (expanded) "Show less" else "Show more",
                    color = tint,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

/**
 * Small rounded label; filled pills take a faint wash of the tint with tint-coloured text, and
 * unfilled ones use fixed greys.
 */
@Composable
private fun Pill(text: String, tint: Color, filled: Boolean = true) {
    Surface(
        shape = RoundedCornerShape(20.dp),
        color = if (filled) tint.copy(alpha = 0.12f) else Color(0xFFF0F0F0)
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
            color = if (filled) tint else Color(0xFF8E8E93),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

@Composable
private fun NoFilters() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        color = Colors.card
    ) {}
}

@Composable
private fun Empty() {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        color = Colors.card
    ) {}
}

/**
 * Uses the shared timeFmt instance, converting milliseconds since the epoch into a Date.
 */
private fun fmtTime(ts: Long): String = timeFmt.format(Date(ts))

// Simple pretty-printer: breaks and indents on brackets and commas outside of string literals.
private fun fmtJson(raw: String): String = try {
    // Output is built one character at a time while three pieces of state are tracked: the nesting
    // depth, whether the scan is inside a quoted string, and whether the previous character was a
    // backslash inside a string.
    val sb = StringBuilder()
    var indent = 0
    var inStr = false
    var esc = false
    for (ch in raw) {
        when {
            // The character after a backslash is copied unchanged and cannot end the string, so an
            // escaped quote such as \" keeps inStr true.
            esc -> { esc = false; sb.append(ch) }
            // Backslashes only count as escapes inside strings; outside a string the escape check
            // is skipped.
            inStr && ch == '\\' -> { esc = true; sb.append(ch) }
            // Every unescaped quote flips the string state, so brackets, commas and colons inside
            // quoted text are copied as they are.
            ch == '"' -> { inStr = !inStr; sb.append(ch) }
            // An opening bracket is followed by a new line indented one level deeper, four spaces
            // per level.
            !inStr && (ch == '{' || ch == '[') -> {
                sb.append(ch); sb.append('\n'); indent++
                repeat(indent) { sb.append("    ") }
            }
            // A closing bracket goes on its own line one level shallower; coerceAtLeast keeps the
            // repeat count non-negative when the text has more closers than openers.
            !inStr && (ch == '}' || ch == ']') -> {
                sb.append('\n'); indent--
                repeat(indent.coerceAtLeast(0)) { sb.append("    ") }
                sb.append(ch)
            }
            // Each comma outside a string ends the line, and the next element starts at the
            // current depth.
            !inStr && ch == ',' -> {
                sb.append(ch); sb.append('\n')
                repeat(indent) { sb.append("    ") }
            }
            // Colons outside strings get a space on each side, and all other characters, including
            // whitespace already in the input, are copied unchanged.
            !inStr && ch == ':' -> sb.append(" : ")
            else -> sb.append(ch)
        }
    }
    // For example, {"a":[1,2]} becomes six lines: "{", then "    \"a\" : [", then "        1,",
    // then "        2", then "    ]", then "}".
    sb.toString()
} catch (e: Exception) {
    // If anything throws while formatting, the original text is shown instead.
    raw
}
