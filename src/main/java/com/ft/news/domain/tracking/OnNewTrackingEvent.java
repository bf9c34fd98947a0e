/*
 * Declares an empty class; an instance carries no data beyond its type.
 */
package com.ft.news.domain.tracking;

public class OnNewTrackingEvent {
}
