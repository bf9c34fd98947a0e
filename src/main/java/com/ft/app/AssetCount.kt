package com.ft.app

/** Count of assets (files on disk or records in a table) */
data class AssetCount(val disk: Int, val database: Int)
