/*
 * Injects a SpoorClientInitializer's fields from App's component. The cast throws
 * ClassCastException if the application context is not an App.
 */
package com.ft.news.app.startup

import android.content.Context

import com.ft.news.app.App

/**
 * Inject App Component in Initializer.
 */
internal fun Context.inject(initializer: SpoorClientInitializer) {
    val appComponent = (applicationContext as App).appComponent
    appComponent.inject(initializer)
}
