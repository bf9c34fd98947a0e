/*
 * Registers the content layer with Koin. The storage manager and repository are created once,
 * while the API client and sync manager are built anew on each request.
 */
package com.ft.app.content.data.di

import com.ft.app.content.ContentRepository
import com.ft.app.content.SyncManager
import com.ft.app.content.data.ContentRepositoryImpl
import com.ft.app.content.data.SyncManagerImpl
import com.ft.app.content.data.local.ContentStorageManager
import com.ft.app.content.data.remote.ContentApi
import com.ft.app.content.data.remote.di.ContentHttpClientProvider
import com.ft.app.data.local.db.AssetDao
import com.ft.app.data.local.filesystem.FileSystemManager
import com.ft.app.data.local.filesystem.StorageProvider
import org.koin.dsl.bind
import org.koin.dsl.module

object ContentDataModule {
    val module = module {
        // Declared as a factory, so every resolution calls provide() again.
        factory { ContentApi(ContentHttpClientProvider.provide()) }
        single {
            val storageProvider = get<StorageProvider>()
            // Content lives in a "content" folder under the platform files directory.
            ContentStorageManager(get<AssetDao>(), get<FileSystemManager>(), "${storageProvider.filesDir}/content")
        }
        // Bound to ContentRepository, so every SyncManagerImpl below receives this one shared
        // instance.
        single { ContentRepositoryImpl(get<ContentStorageManager>(), get<ContentApi>()) }.bind<ContentRepository>()
        factory { SyncManagerImpl(get<ContentRepository>()) }.bind<SyncManager>()
    }
}
