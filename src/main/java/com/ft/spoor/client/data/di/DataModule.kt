/*
 * Koin module that wires the tracking data layer. It pulls in the platform and networking modules,
 * then registers singletons for a Json instance, the file-backed TrackingStore, the
 * EventDecorator, the configured HTTP client, the ingest API and the TrackingRepository. Koin
 * creates each singleton on its first get. The repository then resolves the store, decorator and
 * API, the API resolves SpoorHttpClient, and that client resolves FtHttpClientBuilder and Json.
 */
package com.ft.spoor.client.data.di

import com.ft.networking.di.networkingModule
import com.ft.networking.http.FtHttpClientBuilder
import com.ft.networking.platform.SystemInfoProvider
import com.ft.spoor.client.data.EventDecorator
import com.ft.spoor.client.data.TrackingRepositoryImpl
import com.ft.spoor.client.data.api.SpoorApi
import com.ft.spoor.client.data.api.SpoorHttpClient
import com.ft.spoor.client.data.api.installSpoorHttpClientProfile
import com.ft.spoor.client.data.platform.DeviceInfoProvider
import com.ft.spoor.client.data.platform.StorageProvider
import com.ft.spoor.client.data.store.TrackingStore
import com.ft.spoor.client.repository.TrackingRepository
import com.ft.spoor.client.util.DatetimeProvider
import io.github.xxfast.kstore.storeOf
import java.io.File
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each file name below backs one store inside filesDir, and renaming one makes the store read a
 * different file, leaving data persisted under the old name unread.
 */
private const val CONTEXT_PROPERTIES_FILE_NAME = "context_properties.json"

private const val FEATURE_FLAGS_FILE_NAME = "feature_flags.json"

private const val INTERNAL_PROPERTIES_FILE_NAME = "internal_properties.json"

private const val PENDING_EVENTS_FILE_NAME = "pending_events.json"

private const val SYSTEM_PROPERTIES_FILE_NAME = "system_properties.json"

private const val USER_IDENTIFIER_FILE_NAME = "user_identifier.json"

private const val WEB_APP_PROPERTIES_FILE_NAME = "web_app_properties.json"

/**
 * The stores (JSON files in the app's files directory), the event decorator, the ingest API over the
 * networking module's HTTP client, and the repository that TrackingModule's TrackingManager uses.
 */
object DataModule {
    val module: Module = module {
        // DataPlatformModule supplies the StorageProvider and DeviceInfoProvider used below.
        includes(DataPlatformModule.module, networkingModule)

        // Registers the default Json companion instance, so serialization uses kotlinx default
        // settings.
        single<Json> { Json }

        single {
            // All seven store files live in this one directory, resolved once when the
            // TrackingStore singleton is created.
            val filesDir = get<StorageProvider>().filesDir
            TrackingStore(
                internalProperties = storeOf(File(filesDir, INTERNAL_PROPERTIES_FILE_NAME)),
                systemProperties = storeOf(File(filesDir, SYSTEM_PROPERTIES_FILE_NAME)),
                webAppProperties = storeOf(File(filesDir, WEB_APP_PROPERTIES_FILE_NAME)),
                featureFlags = storeOf(File(filesDir, FEATURE_FLAGS_FILE_NAME)),
                userIdentifier = storeOf(File(filesDir, USER_IDENTIFIER_FILE_NAME)),
                contextProperties = storeOf(File(filesDir, CONTEXT_PROPERTIES_FILE_NAME)),
                pendingEvents = storeOf(File(filesDir, PENDING_EVENTS_FILE_NAME)),
            )
        }

        single { EventDecorator(get<DatetimeProvider>(), get<DeviceInfoProvider>(), get<SystemInfoProvider>(), get<TrackingStore>()) }

        // The builder produces the client, and this lambda adds the Spoor profile on top of
        // whatever configuration the builder already applies.
        single { SpoorHttpClient(get<FtHttpClientBuilder>().build { installSpoorHttpClientProfile(get<Json>()) }) }

        single { SpoorApi(get<SpoorHttpClient>().client) }

        single<TrackingRepository> { TrackingRepositoryImpl(get<TrackingStore>(), get<EventDecorator>(), get<SpoorApi>()) }
    }
}
