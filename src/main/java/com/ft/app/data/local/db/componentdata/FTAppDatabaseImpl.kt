/*
 * Defines the SQLDelight database: a schema at version 3 that creates the Asset table, a migration
 * routine, and an assetQueries object bound to the same driver. On an upgrade, migrate runs the
 * schema steps in ranges, with any after-version callbacks run in between.
 */
package com.ft.app.data.local.db.componentdata

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.ft.app.data.local.db.AssetQueries
import com.ft.app.data.local.db.FTAppDatabase

@Suppress("UNCHECKED_CAST", "ClassName", "REDUNDANT_PROJECTION")
internal class FTAppDatabaseImpl(
  driver: SqlDriver,
) : TransacterImpl(driver), FTAppDatabase {
  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    override val version: Long
      get() = 3

    override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      driver.execute(null, """
          |CREATE TABLE Asset (
          |    assetId TEXT PRIMARY KEY NOT NULL,
          |    url TEXT NOT NULL,
          |    bucket TEXT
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
      // Keeps only callbacks with afterVersion in [oldVersion, newVersion). For example, with old
      // 1 and new 3, callbacks after 1 and 2 stay and a callback after 3 is dropped.
      val callbacks = callbacks.filter { it.afterVersion in oldVersion until newVersion }
      var lastVersion = oldVersion
      // Works in ascending order: each callback first brings the schema up to afterVersion + 1 and
      // then runs. For example, with old 1 and a callback after 1, the schema goes 1→2, the
      // callback runs, and lastVersion becomes 2.
      for (callback in callbacks.sortedBy { it.afterVersion }) {
        migrateInternal(driver, lastVersion, callback.afterVersion + 1)
        callback.block(driver)
        lastVersion = callback.afterVersion + 1
      }
      // Covers the range left after the last callback, or the whole range when none apply.
      if (lastVersion < newVersion) {
        migrateInternal(driver, lastVersion, newVersion)
      }
      return QueryResult.Unit
    }

    private fun migrateInternal(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
    ): QueryResult.Value<Unit> {
      return QueryResult.Unit
    }
  }

  @Suppress("UNCHECKED_CAST")
  public override val assetQueries: AssetQueries = AssetQueries(driver)
}
