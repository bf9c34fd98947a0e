/*
 * Converts the three shared entry types into InspectorEvent, choosing category, tags, display
 * strings and a symbol for each. Tags come from TagInference using the URL path, bridge key or log
 * tag respectively.
 */
package com.ft.news.presentation.debuginspector.models

import com.ft.news.shared.debuginspector.BridgeDirection
import com.ft.news.shared.debuginspector.BridgeEntry
import com.ft.news.shared.debuginspector.LogEntry
import com.ft.news.shared.debuginspector.LogLevel
import com.ft.news.shared.debuginspector.NetworkEntry
import java.util.Locale

/**
 * Badge reads "Success" or, for example, "Error 404"; a null body preview shows "No payload".
 */
fun NetworkEntry.toInspectorEvent(): InspectorEvent = InspectorEvent(
    id        = id,
    category  = InspectorEventCategory.NETWORK,
    tags      = TagInference.tagsForNetworkUrl(path),
    title     = "$method $path",
    subtitle  = "$host · HTTP $statusCode",
    timestamp = timestamp,
    message   = responseBodyPreview ?: "No payload",
    badge     = if (isSuccess) "Success" else "Error $statusCode",
    metadata  = "${formatBytes(responseSizeBytes)} · ${durationMs}ms",
    symbolText = "↙",
)

/**
 * Any direction other than INBOUND is shown as Outbound with an up-right arrow.
 */
fun BridgeEntry.toInspectorEvent(): InspectorEvent = InspectorEvent(
    id        = id,
    category  = InspectorEventCategory.BRIDGE,
    tags      = TagInference.tagsForBridgeKey(key),
    title     = key,
    subtitle  = "Size: $sizeBytes bytes",
    timestamp = timestamp,
    message   = payload,
    badge     = if (direction == BridgeDirection.INBOUND) "Inbound" else "Outbound",
    metadata  = null,
    symbolText = if (direction == BridgeDirection.INBOUND) "↙" else "↗",
)

/**
 * Title is the message's first line cut to 80 characters, or the tag when that line is empty; a
 * throwable's string form follows a blank line.
 */
fun LogEntry.toInspectorEvent(): InspectorEvent = InspectorEvent(
    id        = id,
    category  = InspectorEventCategory.LOGS,
    tags      = TagInference.tagsForLogTag(tag),
    title     = message.lines().firstOrNull()?.takeIf { it.isNotEmpty() }?.take(80) ?: tag,
    subtitle  = "$tag · ${level.label}",
    timestamp = timestamp,
    message   = if (throwable != null) "$message\n\n$throwable" else message,
    badge     = level.label,
    metadata  = null,
    symbolText = when (level) {
        LogLevel.ERROR -> "✕"
        LogLevel.WARN  -> "⚠"
        else           -> "≡"
    },
)

/**
 * B and KB use integer division, so 1,536 gives "1 KB"; 1,572,864 gives "1.5 MB", and Locale.UK
 * keeps a dot decimal point.
 */
private fun formatBytes(b: Long) = when {
    b < 1024      -> "$b B"
    b < 1_048_576 -> "${b / 1024} KB"
    else          -> "%.1f MB".format(Locale.UK, b / 1_048_576.0)
}
