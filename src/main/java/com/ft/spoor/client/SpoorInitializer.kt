package com.ft.spoor.client

import android.content.Context
import androidx.startup.Initializer

/**
 * Intentionally created to ensure that the Spoor library initializes before
 * injecting AppInitializer (which gets injected by Dagger).
 */
@Suppress("UNUSED")
class SpoorInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        Spoor.initialize(context = context)
    }

    /**
     * No prerequisites, so App Startup runs this before AppInitializer.
     */
    override fun dependencies() = emptyList<Nothing>()
}
