/*
 * Topic labels for events, each pairing a display title with an icon character.
 */
package com.ft.news.presentation.debuginspector.models

enum class InspectorEventTag(val title: String, val iconText: String) {
    POLICIES("Policies", "≡"),
    STARTUP("Startup", "⚡"),
    AUTH("Auth", "\uD83D\uDC64"),
    NOTIFICATIONS("Notifications", "\uD83D\uDD14"),
    PURCHASES("Purchases", "\uD83D\uDED2"),
}
