/*
 * Extensions on FTAppDatabase's class object return its schema and construct the internal
 * implementation from a driver, so callers never name FTAppDatabaseImpl directly.
 */
package com.ft.app.data.local.db.componentdata

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

import com.ft.app.data.local.db.FTAppDatabase

import kotlin.Unit
import kotlin.reflect.KClass

internal val KClass<FTAppDatabase>.schema: SqlSchema<QueryResult.Value<Unit>>
  get() = FTAppDatabaseImpl.Schema

internal fun KClass<FTAppDatabase>.newInstance(driver: SqlDriver): FTAppDatabase = FTAppDatabaseImpl(driver)
