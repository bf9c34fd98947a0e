/*
 * Saves and loads the tracking event queue as JSON strings.
 */
package com.ft.news.domain.tracking

interface TrackingDataStore {

    fun saveTrackingEvents(events: List<String>)

    fun getTrackingEvents(): List<String>?
}
