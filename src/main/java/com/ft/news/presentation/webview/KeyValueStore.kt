/*
 * Small contract for boolean reads and writes and string reads. When no fallback is given,
 * getString defaults to null.
 */
package com.ft.news.presentation.webview

interface KeyValueStore {

    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun putBoolean(key: String, value: Boolean)

    fun getString(key: String, defaultValue: String? = null): String?
}
