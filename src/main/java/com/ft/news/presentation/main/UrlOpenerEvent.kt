/*
 * Event carrying an optional URL, null when built without one.
 */
package com.ft.news.presentation.main

class UrlOpenerEvent(val url: String? = null)
