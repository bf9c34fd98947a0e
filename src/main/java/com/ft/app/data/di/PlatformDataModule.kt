package com.ft.app.data.di

import org.koin.core.module.Module

/**
 * Declared in common code so every target can use the same database file name.
 */
const val DATABASE_FILENAME = "app.db"

/** Platform-specific data bindings, provided by each target. */
expect val platformDataModule: Module
