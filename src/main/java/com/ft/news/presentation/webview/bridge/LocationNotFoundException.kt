package com.ft.news.presentation.webview.bridge

/**
 * Thrown when no location is found.
 */
class LocationNotFoundException : Exception()
