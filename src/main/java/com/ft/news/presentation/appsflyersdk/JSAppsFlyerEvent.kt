/*
 * Holds an event name and a parameter map, which may be null.
 */
package com.ft.news.presentation.appsflyersdk

data class JSAppsFlyerEvent(
    val eventName: String,
    val eventParameters: Map<String, Any>?
)
