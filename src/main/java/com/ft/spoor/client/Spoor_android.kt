package com.ft.spoor.client

import android.content.Context
import org.koin.dsl.module

/**
 *  ANDROID SPECIFIC EXTENSION TO INJECT PLATFORM SPECIFIC DEPENDENCIES
 */
fun Spoor.initialize(context: Context, enableCrashlytics: Boolean = false) = initialize(
    enableCrashlytics = enableCrashlytics,
    beforeInternalDependencies = {
        modules(
            module {
                // The given Context is kept as a singleton for as long as Koin runs.
                single { context }
            }
        )
    }
)
