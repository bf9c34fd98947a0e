/*
 * Holds the module-internal Kermit logger tagged ContentStorageManager that LocalDataSourceImpl
 * uses.
 */
package com.ft.app.data.local

import co.touchlab.kermit.Logger

internal val logger = Logger.withTag("ContentStorageManager")
