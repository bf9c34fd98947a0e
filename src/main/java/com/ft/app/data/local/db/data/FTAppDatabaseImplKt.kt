/*
 * Extensions on the `FTAppDatabase` class reference: `schema` returns the shared
 * `FTAppDatabaseImpl.Schema` object, and `newInstance` builds a database over the given driver and
 * `Scope` adapter.
 */
package com.ft.app.data.local.db.data

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.ft.app.data.local.db.FTAppDatabase
import com.ft.app.data.local.db.Scope
import kotlin.reflect.KClass

internal val KClass<FTAppDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = FTAppDatabaseImpl.Schema

internal fun KClass<FTAppDatabase>.newInstance(driver: SqlDriver, ScopeAdapter: Scope.Adapter): FTAppDatabase =
    FTAppDatabaseImpl(driver, ScopeAdapter)
