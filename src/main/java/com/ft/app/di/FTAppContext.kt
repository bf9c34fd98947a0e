/*
 * Holds the started Koin application; reading koin throws an error until koinApp has been set.
 */
package com.ft.app.di

import org.koin.core.Koin
import org.koin.core.KoinApplication

internal object FTAppContext {
    var koinApp: KoinApplication? = null

    val koin: Koin
        get() = koinApp?.koin ?: error("FTAppContext has not been started")
}
