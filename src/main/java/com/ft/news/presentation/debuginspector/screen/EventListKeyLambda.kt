/*
 * Turns an event key function into an index-based one. Every key is non-null because the return
 * type is Any.
 */
package com.ft.news.presentation.debuginspector.screen

import com.ft.news.presentation.debuginspector.models.InspectorEvent

class EventListKeyLambda(
    private val key: (InspectorEvent) -> Any,
    private val items: List<InspectorEvent>,
) : (Int) -> Any {
    override fun invoke(idx: Int): Any = key(items[idx])
}
