/*
 * Starts the shared module with the build type and crash-reporting flag, and registers the Android
 * context as a Koin singleton.
 */
package com.ft.app

import android.content.Context
import org.koin.dsl.module

fun initializeFTApp(context: Context, buildType: String = "debug", enableCrashlytics: Boolean = false) {
    SharedModule.initialize(
        buildType,
        enableCrashlytics,
        { modules(module { single { context } }) }
    )
}
