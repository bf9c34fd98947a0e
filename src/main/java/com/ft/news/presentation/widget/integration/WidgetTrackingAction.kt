/*
 * Widget analytics actions, each paired with its string value.
 */
package com.ft.news.presentation.widget.integration

enum class WidgetTrackingAction(
    val value: String
) {
    ADD("add"),
    REFRESH("refresh"),
    CLICK("click"),
    REMOVE("remove")
}
