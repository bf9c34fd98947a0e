/*
 * Gives the lazy list an index-based item entry point that draws the event at that position of the
 * captured list with EventCard.
 */
package com.ft.news.presentation.debuginspector.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ft.news.presentation.debuginspector.models.InspectorEvent

class EventListItemContent(
    private val items: List<InspectorEvent>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        EventCard(items[index])
    }
}
