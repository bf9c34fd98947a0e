/*
 * Defines the concrete database and its schema, and provides the KClass extensions the
 * FTAppDatabase companion calls. The schema builds two tables. Scope rows reference Asset and
 * declare cascading deletes, so removing an asset also removes its links when foreign keys are
 * enforced. Its migrate orders the AfterVersion callbacks and interleaves them with per-step
 * migrations, which here do nothing.
 */
package com.ft.app.data.local.db.kmp_data

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.ft.app.data.local.db.AssetQueries
import com.ft.app.data.local.db.FTAppDatabase
import com.ft.app.data.local.db.Scope
import kotlin.reflect.KClass

val KClass<FTAppDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
    get() = FTAppDatabaseImpl.Schema

fun KClass<FTAppDatabase>.newInstance(
    driver: SqlDriver,
    ScopeAdapter: Scope.Adapter,
): FTAppDatabase = FTAppDatabaseImpl(driver, ScopeAdapter)

private class FTAppDatabaseImpl(
    driver: SqlDriver,
    ScopeAdapter: Scope.Adapter,
) : TransacterImpl(driver), FTAppDatabase {
    override val assetQueries: AssetQueries = AssetQueries(driver, ScopeAdapter)

    object Schema : SqlSchema<QueryResult.Value<Unit>> {
        // Reported as the current schema version and compared against the stored version to decide
        // whether migrate runs.
        override val version: Long
            get() = 4

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            driver.execute(null, """
                |CREATE TABLE Asset (
                |    assetId TEXT PRIMARY KEY NOT NULL,
                |    url TEXT NOT NULL
                |)
                """.trimMargin(), 0)
            // The composite key allows one link per scope and asset pair, and it lets the same
            // asset belong to many scopes.
            driver.execute(null, """
                |CREATE TABLE Scope (
                |    scopeId TEXT NOT NULL,
                |    assetId TEXT NOT NULL,
                |    expiresAt INTEGER,
                |    PRIMARY KEY (scopeId, assetId),
                |    FOREIGN KEY (assetId) REFERENCES Asset(assetId) ON DELETE CASCADE
                |)
                """.trimMargin(), 0)
            return QueryResult.Unit
        }

        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> {
            var lastVersion = oldVersion
            // Example: with old 1, new 4 and callbacks at 0, 2 and 3, the callback at 0 is
            // filtered out. Then migrateInternal(1, 3) runs, then block(2). Then
            // migrateInternal(3, 4) runs, then block(3). lastVersion becomes 4, so the final step
            // is skipped.
            callbacks.filter { it.afterVersion in oldVersion..<newVersion }
                .sortedBy { it.afterVersion }
                .forEach { callback ->
                    migrateInternal(driver, lastVersion, callback.afterVersion + 1)
                    callback.block(driver)
                    lastVersion = callback.afterVersion + 1
                }
            if (lastVersion < newVersion) {
                migrateInternal(driver, lastVersion, newVersion)
            }
            return QueryResult.Unit
        }

        // Performs no statements, so only the callbacks change the database during migrate.
        private fun migrateInternal(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
        ): QueryResult.Value<Unit> = QueryResult.Unit
    }
}
