/*
 * Exposes the app's private internal files directory as a path string.
 */
package com.ft.app.data.local.filesystem

import android.content.Context

class StorageProvider(private val context: Context) {
    val filesDir: String
        get() = context.filesDir.path
}
