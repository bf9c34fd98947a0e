/*
 * Registers singletons for storage location and device info built from an Android Context, which
 * another Koin module must provide.
 */
package com.ft.spoor.client.data.di

import android.content.Context
import com.ft.spoor.client.data.platform.DeviceInfoProvider
import com.ft.spoor.client.data.platform.StorageProvider
import org.koin.core.module.Module
import org.koin.dsl.module

public object DataPlatformModule {
    val module: Module = module {
        single { StorageProvider(get<Context>()) }
        single { DeviceInfoProvider(get<Context>()) }
    }
}
