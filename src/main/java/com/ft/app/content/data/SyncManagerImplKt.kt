/*
 * Defines the scope names the sync manager accepts, plus its shared logger.
 */
package com.ft.app.content.data

import co.touchlab.kermit.Logger

/**
 * Each scope value is also used as the repository bucket name.
 */
internal const val CONTENT_SCOPE_DEFAULT = "default"
internal const val CONTENT_SCOPE_EDITION = "edition"

internal val logger = Logger.withTag("SyncManager")
