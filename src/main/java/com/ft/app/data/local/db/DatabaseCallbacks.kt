/*
 * Receives a notice when the destructive migration drops all tables.
 */
package com.ft.app.data.local.db

interface DatabaseCallbacks {
    fun onDatabaseReset()
}
