/*
 * Row of the Asset table, pairing an asset id with its URL.
 */
package com.ft.app.data.local.db

data class Asset(
    val assetId: String,
    val url: String
)
