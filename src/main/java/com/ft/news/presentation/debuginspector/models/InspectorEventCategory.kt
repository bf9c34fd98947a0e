/*
 * Groups inspector events by source, each with a display title and short caption.
 */
package com.ft.news.presentation.debuginspector.models

enum class InspectorEventCategory(val title: String, val caption: String) {
    NETWORK("Network", "Requests and responses"),
    BRIDGE("Bridge", "Messages crossing layers"),
    LOGS("Logs", "Latest wrapper events"),
}
