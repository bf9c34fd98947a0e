/*
 * Provides the Android ScreenBounds singleton, whose one constructor argument Koin resolves by
 * type.
 */
package com.ft.content.di

import com.ft.content.utils.ScreenBounds
import org.koin.dsl.module

internal val contentPlatformModule = module {
    single<ScreenBounds> { ScreenBounds(get()) }
}
