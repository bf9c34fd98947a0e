/*
 * Holds one AppsFlyer event as a category name plus a parameter map.
 */
package com.ft.news.presentation.appsflyersdk

data class AppsFlyerSdkEvent(
    val category: String,
    val parameters: Map<String, Any>
)
