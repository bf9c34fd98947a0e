/*
 * Registers Koin singletons for local data: the SQLDelight database, an asset DAO over its
 * queries, and the file system manager.
 */
package com.ft.app.data.di

import app.cash.sqldelight.db.SqlDriver
import com.ft.app.data.local.db.AssetDao
import com.ft.app.data.local.db.FTAppDatabase
import com.ft.app.data.local.db.Scope
import com.ft.app.data.local.db.instantColumnAdapter
import com.ft.app.data.local.filesystem.FileSystemManager
import com.ft.app.data.local.filesystem.FileSystemManagerImpl
import org.koin.dsl.bind
import org.koin.dsl.module

object ComponentDataModule {

    val module = module {
        // The SqlDriver requested below must be registered somewhere in the graph, or resolving
        // the database fails.
        includes(platformDataModule)

        single<FTAppDatabase> {
            FTAppDatabase(
                driver = get<SqlDriver>(),
                ScopeAdapter = Scope.Adapter(instantColumnAdapter),
            )
        }

        single<AssetDao> {
            AssetDao(
                assetQueries = get<FTAppDatabase>().assetQueries
            )
        }

        // bind exposes this same single instance under the FileSystemManager interface.
        single<FileSystemManagerImpl> { FileSystemManagerImpl() } bind FileSystemManager::class
    }

}
