/*
 * Runs the shared app setup as an androidx Startup initializer with no prerequisites;
 * AppInitializer waits for this one to finish.
 */
package com.ft.news.app.startup

import android.content.Context

import androidx.startup.Initializer

import com.ft.app.initializeFTApp

import kotlin.Unit

class KmpAppInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        initializeFTApp(context, "release", true)
    }

    override fun dependencies() = emptyList<Class<Initializer<*>>>()
}
