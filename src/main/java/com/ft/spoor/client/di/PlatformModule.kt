/*
 * Registers one shared UUIDGenerator and one ConnectivityStatusProvider with Koin; the provider
 * resolves an Android Context from elsewhere in the container.
 */
package com.ft.spoor.client.di

import android.content.Context
import com.ft.spoor.client.util.ConnectivityStatusProvider
import com.ft.spoor.client.util.UUIDGenerator
import org.koin.core.module.Module
import org.koin.dsl.module

object PlatformModule {
    val module: Module = module {
        single { UUIDGenerator() }
        single { ConnectivityStatusProvider(get<Context>()) }
    }
}
