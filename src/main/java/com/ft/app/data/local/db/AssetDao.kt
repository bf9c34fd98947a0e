package com.ft.app.data.local.db

import co.touchlab.kermit.Logger

/**
 * Kermit logger for this file only, tagged AssetDao.
 */
private val logger = Logger.withTag("AssetDao")
