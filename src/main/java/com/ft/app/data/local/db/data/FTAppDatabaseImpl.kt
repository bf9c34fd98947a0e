/*
 * Defines the SQLDelight database: one `AssetQueries` instance shares the driver and the `Scope`
 * adapter, and `Schema` reports version 4 and creates the `Asset` and `Scope` tables. Because
 * `migrateInternal` does nothing, `migrate` only runs the caller's `AfterVersion` callbacks in
 * order.
 */
package com.ft.app.data.local.db.data

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.ft.app.data.local.db.AssetQueries
import com.ft.app.data.local.db.FTAppDatabase
import com.ft.app.data.local.db.Scope

internal class FTAppDatabaseImpl(
  driver: SqlDriver,
  ScopeAdapter: Scope.Adapter,
) : TransacterImpl(driver), FTAppDatabase {
  public override val assetQueries: AssetQueries = AssetQueries(driver, ScopeAdapter)

  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    public override val version: Long
      get() = 4

    public override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      driver.execute(null,
          """
          |CREATE TABLE Asset (
          |    assetId TEXT PRIMARY KEY NOT NULL,
          |    url TEXT NOT NULL
          |)
          """.trimMargin(), 0, null)
      // The composite key allows one row per scope per asset, and the `ON DELETE CASCADE` foreign
      // key ties each row to an existing asset.
      driver.execute(null,
          """
          |CREATE TABLE Scope (
          |    scopeId TEXT NOT NULL,
          |    assetId TEXT NOT NULL,
          |    expiresAt INTEGER,
          |    PRIMARY KEY (scopeId, assetId),
          |    FOREIGN KEY (assetId) REFERENCES Asset(assetId) ON DELETE CASCADE
          |)
          """.trimMargin(), 0, null)
      return QueryResult.Unit
    }

    private fun migrateInternal(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
    ): QueryResult.Value<Unit> = QueryResult.Unit

    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> {
      var lastVersion = oldVersion
      // Only callbacks with `afterVersion` in [`oldVersion`, `newVersion`) run, in ascending
      // order. For example, with old 1, new 4 and callbacks at 3 and 1, callback 1 runs, then
      // callback 3, and `lastVersion` ends at 4.
      callbacks.filter { it.afterVersion in oldVersion until newVersion }.sortedBy { it.afterVersion
          }.forEach { callback ->
        migrateInternal(driver, lastVersion, callback.afterVersion + 1)
        callback.block(driver)
        lastVersion = callback.afterVersion + 1
      }
      // Covers the versions after the last callback, or the whole range when no callback applies.
      if (lastVersion < newVersion) {
        migrateInternal(driver, lastVersion, newVersion)
      }
      return QueryResult.Unit
    }
  }
}
