/*
 * Contract for recording events, draining queued ones and tagging builders with a page.
 */
package com.ft.news.domain.tracking

interface Tracker {

    fun track(event: TrackingEvent?)

    fun pullQueuedEvents(): List<TrackingEvent>

    fun withCurrentWebappPageContextIfAvailable(builder: TrackingEvent.Builder?): TrackingEvent.Builder?

    fun setWebappPageContext(page: String?)
}
