/*
 * Turns a content-type function that takes an event into one that takes a list index. An index
 * outside items throws.
 */
package com.ft.news.presentation.debuginspector.screen

import com.ft.news.presentation.debuginspector.models.InspectorEvent

class EventListContentTypeLambda(
    private val contentType: (InspectorEvent) -> Any?,
    private val items: List<InspectorEvent>,
) : (Int) -> Any? {
    override fun invoke(idx: Int): Any? = contentType(items[idx])
}
