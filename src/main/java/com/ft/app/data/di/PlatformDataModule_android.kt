/*
 * Registers the Android data-layer bindings with Koin, including the SQLite driver, file storage,
 * downloader and settings. The schema is shared, while every SqlDriver request builds a new driver
 * over the same "app.db" file, the name StorageDiagnosticsPaths also measures.
 */
package com.ft.app.data.di

import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import com.ft.app.data.diagnostics.StorageDiagnosticsPaths
import com.ft.app.data.local.db.DatabaseCallbacks
import com.ft.app.data.local.db.DestructiveMigrationSchema
import com.ft.app.data.local.environment.EnvironmentSettingsProvider
import com.ft.app.data.local.filesystem.StorageProvider
import com.ft.app.data.remote.Downloader
import com.ft.networking.http.ContentDownloaderHttpClient
import com.russhwolf.settings.Settings
import org.koin.dsl.module

val platformDataModule =
    module {
        // Wrapping the callbacks lookup in lazy puts off resolving DatabaseCallbacks until the
        // schema first reads it, not when the schema is built.
        single { DestructiveMigrationSchema(lazy { get<DatabaseCallbacks>() }) }
        // A factory, so each injection point gets its own driver instance rather than a shared
        // one.
        factory<SqlDriver> {
            AndroidSqliteDriver(
                schema = get<DestructiveMigrationSchema>(),
                context = get(),
                name = "app.db",
            )
        }
        single { StorageProvider(get()) }
        single { StorageDiagnosticsPaths(get()) }
        // The downloader takes the underlying client held by ContentDownloaderHttpClient, not the
        // wrapper itself.
        single { Downloader(get(), get<ContentDownloaderHttpClient>().client) }
        single<Settings> {
            EnvironmentSettingsProvider(get()).provide()
        }
    }
