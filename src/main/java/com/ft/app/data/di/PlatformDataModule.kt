/*
 * Holds the database file name used by the platform data definitions.
 */
package com.ft.app.data.di

const val DATABASE_FILENAME = "app.db"
