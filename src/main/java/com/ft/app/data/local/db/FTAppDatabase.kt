/*
 * Entry point to the database. It exposes the asset queries, and its companion provides the schema
 * and a factory that builds the implementation from a driver and a Scope.Adapter. The adapter
 * supplies the conversion for the expiresAt column.
 */
package com.ft.app.data.local.db

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.ft.app.data.local.db.kmp_data.newInstance
import com.ft.app.data.local.db.kmp_data.schema

interface FTAppDatabase : Transacter {
    val assetQueries: AssetQueries

    companion object {
        val schema: SqlSchema<QueryResult.Value<Unit>>
            get() = FTAppDatabase::class.schema

        operator fun invoke(
            driver: SqlDriver,
            ScopeAdapter: Scope.Adapter,
        ): FTAppDatabase = FTAppDatabase::class.newInstance(driver, ScopeAdapter)
    }
}
