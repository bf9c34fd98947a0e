package com.ft.monitoring

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.module

val monitoringModule = module {
    // Supplies the platform MemoryStats binding that get() resolves below.
    includes(platformMonitoringModule)
    single {
        // Single instance, so every caller shares one monitor and its peak value.
        MemoryMonitor(
            memoryStats = get(),
            coroutineScope = CoroutineScope(Dispatchers.Default), // Use a separate scope that isn't tied to a screen's lifecycle
        )
    }
}
