/*
 * Injects an AppInitializer from the App application's component; any other application class
 * fails the cast.
 */
@file:JvmName("AppInitializerKt")

package com.ft.news.app

import android.content.Context

internal fun Context.inject(appInitializer: AppInitializer) {
    (applicationContext as App).appComponent.inject(appInitializer)
}
