/*
 * Registers the data layer's singletons with Koin: the SQL database and its asset DAO, environment
 * and file-system helpers, storage diagnostics, local and remote data sources, the content HTTP
 * client and the content repository. Requests flow from the repository into LocalDataSourceImpl
 * (DAO plus files under filesDir/content) and RemoteDataSourceImpl (HTTP client, environment
 * provider, downloader). Koin builds each single lazily on first lookup, so the order of
 * declarations here does not matter. The SQL driver, StorageProvider and downloader are not
 * declared in this module and must resolve elsewhere in the graph.
 */
package com.ft.app.data.di

import com.ft.app.data.diagnostics.StorageDiagnostics
import com.ft.app.data.diagnostics.StorageDiagnosticsImpl
import com.ft.app.data.local.LocalDataSource
import com.ft.app.data.local.LocalDataSourceImpl
import com.ft.app.data.local.db.AssetDao
import com.ft.app.data.local.db.DatabaseCallbacks
import com.ft.app.data.local.db.FTAppDatabase
import com.ft.app.data.local.db.Scope
import com.ft.app.data.local.db.instantColumnAdapter
import com.ft.app.data.local.environment.EnvironmentProvider
import com.ft.app.data.local.environment.EnvironmentProviderImpl
import com.ft.app.data.local.filesystem.FileSystemManager
import com.ft.app.data.local.filesystem.FileSystemManagerImpl
import com.ft.app.data.local.filesystem.StorageProvider
import com.ft.app.data.remote.ContentHttpClient
import com.ft.app.data.remote.RemoteDataSource
import com.ft.app.data.remote.RemoteDataSourceImpl
import com.ft.app.data.remote.installContentHttpClientProfile
import com.ft.app.data.repository.ContentRepositoryImpl
import com.ft.content.repository.ContentRepository
import com.ft.networking.di.networkingModule
import com.ft.networking.http.FtHttpClientBuilder
import org.koin.dsl.binds
import org.koin.dsl.module

val dataModule =
    module {
        includes(networkingModule)
        includes(platformDataModule)
        single {
            // ScopeAdapter uses instantColumnAdapter to convert the Scope table's instant column
            // to and from its stored form.
            FTAppDatabase(
                driver = get(),
                ScopeAdapter = Scope.Adapter(instantColumnAdapter),
            )
        }
        single {
            AssetDao(
                assetQueries = get<FTAppDatabase>().assetQueries,
            )
        }
        single<EnvironmentProvider> { EnvironmentProviderImpl(get()) }
        single<FileSystemManager> { FileSystemManagerImpl() }
        single<StorageDiagnostics> {
            StorageDiagnosticsImpl(
                paths = get(),
            )
        }
        single<LocalDataSource> {
            val storageProvider = get<StorageProvider>()
            // Plain string concatenation: filesDir "/data/files" gives contentDir
            // "/data/files/content", and a trailing slash in filesDir would give a double slash.
            LocalDataSourceImpl(
                assetDao = get(),
                fileSystemManager = get(),
                contentDir = storageProvider.filesDir + "/content",
            )
        }

        single<RemoteDataSource> {
            RemoteDataSourceImpl(
                httpClient = get<ContentHttpClient>().client,
                environmentProvider = get(),
                downloader = get(),
            )
        }
        single<ContentHttpClient> {
            ContentHttpClient(
                client =
                    get<FtHttpClientBuilder>().build {
                        installContentHttpClientProfile()
                    },
            )
        }
        single {
            ContentRepositoryImpl(
                localDataSource = get(),
                remoteDataSource = get(),
            )
        } binds
            // One ContentRepositoryImpl instance is registered under both interfaces, so database
            // callbacks and repository callers share its state.
            arrayOf(
                ContentRepository::class,
                DatabaseCallbacks::class,
            )
    }
