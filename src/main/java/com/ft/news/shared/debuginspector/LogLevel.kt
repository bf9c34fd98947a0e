package com.ft.news.shared.debuginspector

/**
 * Severity of a log entry captured for the inspector, in the order of android.util.Log's levels.
 * label is the text shown on the entry's badge.
 */
enum class LogLevel(val label: String) {
    VERBOSE("Verbose"),
    DEBUG("Debug"),
    INFO("Info"),
    WARN("Warn"),
    ERROR("Error"),
}
