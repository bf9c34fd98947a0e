/*
 * Holds the shared KoinApplication, and getKoin throws IllegalStateException until startDI has set
 * it.
 */
package com.ft.app.di

import org.koin.core.Koin
import org.koin.core.KoinApplication

internal object FTNativeContext {
    var koinApp: KoinApplication? = null

    fun getKoin(): Koin {
        return koinApp?.koin ?: error("FTAppContext has not been started")
    }
}
