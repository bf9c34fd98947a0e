/*
 * Binds MemoryStats to the Android native-heap implementation as a Koin singleton.
 */
package com.ft.monitoring

import org.koin.dsl.module

val platformMonitoringModule = module {
    single<MemoryStats> { AndroidMemoryStats() }
}
