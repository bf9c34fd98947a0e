/*
 * Implements the tracker contract as a no-op: events are dropped, the queue is always empty and
 * builders come back unchanged.
 */
package com.ft.news.domain.tracking

class NoOpTracker : Tracker {

    override fun track(event: TrackingEvent?) {}

    override fun pullQueuedEvents(): List<TrackingEvent> {
        return emptyList()
    }

    override fun withCurrentWebappPageContextIfAvailable(builder: TrackingEvent.Builder?): TrackingEvent.Builder? {
        return builder
    }

    override fun setWebappPageContext(page: String?) {}
}
