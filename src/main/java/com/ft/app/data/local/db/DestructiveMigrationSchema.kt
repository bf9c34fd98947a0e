/*
 * Replaces any version migration with a full reset and delegates all other schema members to
 * FTAppDatabase.schema. It ignores the old and new versions and the AfterVersion callbacks, so
 * every stored row is lost. The callbacks object is Lazy, so it is only resolved when a migration
 * actually runs.
 */
package com.ft.app.data.local.db

import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema

// On any migration, drops every table and recreates the schema from scratch.
class DestructiveMigrationSchema(
    private val databaseCallbacks: Lazy<DatabaseCallbacks>,
) : SqlSchema<QueryResult.Value<Unit>> by FTAppDatabase.schema {
    override fun migrate(
        driver: SqlDriver,
        oldVersion: Long,
        newVersion: Long,
        vararg callbacks: AfterVersion
    ): QueryResult.Value<Unit> {
        // Tables are dropped before create runs because its CREATE TABLE statements have no IF NOT
        // EXISTS and would fail on existing tables.
        selectTableNames(driver).forEach {
            driver.execute(null, "DROP TABLE $it", 0)
        }
        // Called after the drops and before the tables are recreated.
        databaseCallbacks.value.onDatabaseReset()
        return create(driver)
    }

    private fun selectTableNames(driver: SqlDriver) =
        driver.executeQuery(
            identifier = null,
            sql = "SELECT name FROM sqlite_master WHERE type='table';",
            mapper = { cursor ->
                val strings = buildList {
                    while (cursor.next().value) {
                        val string = cursor.getString(0)!!
                        // These are internal tables kept by SQLite and Android, so they are
                        // skipped rather than dropped.
                        if (string == "sqlite_sequence" || string == "android_metadata") continue
                        add(string)
                    }
                }
                QueryResult.Value(strings)
            },
            parameters = 0,
            binders = null,
        ).value
}
