package com.ft.news.presentation.debuginspector

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ft.news.presentation.debuginspector.models.InspectorEvent
import com.ft.news.presentation.debuginspector.models.InspectorEventCategory
import com.ft.news.presentation.debuginspector.models.InspectorEventTag
import com.ft.news.presentation.debuginspector.models.toInspectorEvent
import com.ft.news.shared.debuginspector.BridgeEntry
import com.ft.news.shared.debuginspector.DebugInspectorStore
import com.ft.news.shared.debuginspector.LogEntry
import com.ft.news.shared.debuginspector.NetworkEntry

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * ViewModel for the Debug Inspector screen.
 *
 * Observes [DebugInspectorStore] flows and merges them into a single list of [InspectorEvent]s.
 *
 * Real-time update behavior
 * ────────────────────────
 * New events are always collected in the background. They are buffered and
 * revealed only when [revealBufferedEvents] is called.
 *
 * Filter mode
 * ────────────
 * [activeCategories] controls which categories are shown. When a category is in the set,
 * its events are displayed. Toggling a category off narrows the view.
 */
class DebugInspectorViewModel : ViewModel() {

    /** All events currently visible in the list, newest first. */
    var displayedEvents by mutableStateOf<List<InspectorEvent>>(emptyList())
        private set

    /** Events that arrived after the initial load — not yet revealed. */
    var bufferedEvents by mutableStateOf<List<InspectorEvent>>(emptyList())
        private set

    /** Categories currently visible in the list. Toggling a category shows/hides its events. */
    var activeCategories by mutableStateOf(InspectorEventCategory.entries.toSet())
        private set

    /**
     * Optional secondary filter — topic-level tags.
     * Empty means "show all topics".
     */
    var activeTopicTags by mutableStateOf<Set<InspectorEventTag>>(emptySet())
        private set

    /** IDs of events that are already in [displayedEvents] or [bufferedEvents]. Used for quick deduplication. */
    private val seenIds = LinkedHashSet<Long>()

    /** Number of buffered events waiting to be revealed. */
    val pendingEventsCount: Int get() = bufferedEvents.size

    /** True when there are events waiting to be revealed. */
    val hasPendingEvents: Boolean get() = bufferedEvents.isNotEmpty()

    /** True when no categories are active. */
    val hasNoActiveFilters: Boolean get() = activeCategories.isEmpty()

    /** True when filters are active but nothing matches. */
    val showsNoEventsState: Boolean get() = !hasNoActiveFilters && visibleEvents.isEmpty()

    init {
        // Seed from current store state
        val initial = buildUnifiedList(
            DebugInspectorStore.networkEntries.value,
            DebugInspectorStore.bridgeEntries.value,
            DebugInspectorStore.logEntries.value
        )
        displayedEvents = initial
        // Marks the seeded events as seen before the collector starts, so they are never also
        // counted as new.
        seenIds.addAll(initial.map { it.id })

        // Combine all three store flows and keep only truly new events as they arrive.
        // New events are prepended to the buffer until revealed.
        viewModelScope.launch {
            // combine emits once every flow has a value and again on any change. Its first
            // emission repeats the seeded entries, whose ids are already in seenIds, so nothing is
            // buffered at start.
            combine(
                DebugInspectorStore.networkEntries,
                DebugInspectorStore.bridgeEntries,
                DebugInspectorStore.logEntries
            ) { net, bridge, logs ->
                buildUnifiedList(net, bridge, logs)
            }.collect { latestList ->
                val newUnseen = latestList.filter { it.id !in seenIds }
                if (newUnseen.isNotEmpty()) {
                    // Ids are recorded when buffered, not when revealed, so later emissions that
                    // still contain these entries do not buffer them twice.
                    seenIds += newUnseen.map { it.id }
                    // newUnseen is newest-first, and so is the buffer, so prepending keeps that
                    // order. Buffer [5, 4] plus new [7, 6] gives [7, 6, 5, 4].
                    bufferedEvents = newUnseen + bufferedEvents
                }
            }
        }
    }

    /** Events filtered by [activeCategories] and [activeTopicTags] for UI display. */
    val visibleEvents: List<InspectorEvent>
        get() = displayedEvents.filter { event ->
            val categoryMatch = activeCategories.contains(event.category)
            // An empty tag set places no topic restriction. Otherwise one shared tag is enough, so
            // active {A} matches an event tagged {A, B}.
            val topicMatch = activeTopicTags.isEmpty() || event.tags.any { it in activeTopicTags }
            categoryMatch && topicMatch
        }

    /** Count of events in [category] across all displayed and buffered events. */
    fun countForCategory(category: InspectorEventCategory): Int =
        (displayedEvents + bufferedEvents).count { it.category == category }

    /** Topic tag chips available for secondary filtering. */
    val availableTopicTags: List<InspectorEventTag>
        get() = (displayedEvents + bufferedEvents)
            .flatMap { it.tags }
            .toSet()
            .sortedBy { it.ordinal }

    /**
     * Prepends all buffered events to [displayedEvents] and clears the buffer.
     */
    fun revealBufferedEvents() {
        if (bufferedEvents.isEmpty()) return
        // Buffered events arrived after everything displayed, so putting them in front keeps the
        // list newest first.
        displayedEvents = bufferedEvents + displayedEvents
        bufferedEvents = emptyList()
    }

    fun toggleCategory(category: InspectorEventCategory) {
        // Toggling off the last category leaves an empty set, which makes hasNoActiveFilters true
        // and visibleEvents empty.
        activeCategories = if (category in activeCategories) {
            activeCategories - category
        } else {
            activeCategories + category
        }
    }

    fun toggleTopicTag(tag: InspectorEventTag) {
        activeTopicTags = if (tag in activeTopicTags) {
            activeTopicTags - tag
        } else {
            activeTopicTags + tag
        }
    }

    fun isFilterEnabled(category: InspectorEventCategory): Boolean = category in activeCategories

    fun isTopicTagEnabled(tag: InspectorEventTag): Boolean = tag in activeTopicTags

    fun clearAll() {
        DebugInspectorStore.clearAll()
        displayedEvents = emptyList()
        bufferedEvents = emptyList()
        // Once seenIds is emptied, any entry that shows up later, even with a reused id, is
        // treated as new and buffered.
        seenIds.clear()
    }

    /**
     * sortedByDescending is stable, so entries with equal timestamps keep network, then bridge,
     * then log order.
     */
    private fun buildUnifiedList(
        net: List<NetworkEntry>,
        bridge: List<BridgeEntry>,
        logs: List<LogEntry>
    ): List<InspectorEvent> =
        (net.map { it.toInspectorEvent() } + bridge.map { it.toInspectorEvent() } + logs.map { it.toInspectorEvent() })
            .sortedByDescending { it.timestamp }
}
