/*
 * Assembles the tracking graph: it pulls in the platform and data modules, then builds one
 * TrackingManager from a shared background scope, those modules' bindings and a DatetimeProvider.
 */
package com.ft.spoor.client.di

import com.ft.spoor.client.data.di.DataModule
import com.ft.spoor.client.manager.TrackingManager
import com.ft.spoor.client.repository.TrackingRepository
import com.ft.spoor.client.util.ConnectivityStatusProvider
import com.ft.spoor.client.util.DatetimeProvider
import com.ft.spoor.client.util.UUIDGenerator
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.module.Module
import org.koin.dsl.module

object TrackingModule {
    val module: Module = module {
        includes(PlatformModule.module)
        includes(DataModule.module)

        single {
            // SupervisorJob keeps one failed child coroutine from cancelling its siblings, and the
            // empty handler silently discards uncaught exceptions.
            CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, _ -> })
        }

        // A factory binding, so each lookup creates a new instance.
        factory { DatetimeProvider() }

        single { TrackingManager(
            get<CoroutineScope>(),
            get<UUIDGenerator>(),
            get<DatetimeProvider>(),
            get<ConnectivityStatusProvider>(),
            get<TrackingRepository>()
        )}
    }
}
