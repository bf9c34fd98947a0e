/*
 * Holds a type and URL pair as an immutable value compared by its contents.
 */
package com.ft.content.model

data class AssetMetaData(val type: String, val url: String)
