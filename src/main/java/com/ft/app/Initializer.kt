/*
 * Starts the shared module for a given build type and crash-reporting setting, first loading a
 * Koin module that registers the Android Context as a single.
 */
package com.ft.app

import android.content.Context
import org.koin.dsl.module

/** Initializes Koin using Android application variant as a parameter. */
@Suppress("KotlinApiBuild")
fun initializeSharedModule(
    buildType: String,
    enableCrashlytics: Boolean,
    context: Context,
) {
    SharedModule.initialize(
        buildType = buildType,
        enableCrashlytics = enableCrashlytics,
        beforeInternalDependencies = {
            modules(
                module {
                    single { context }
                },
            )
        },
    )
}
