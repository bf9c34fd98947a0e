/*
 * Supplies the path of the app-private files directory.
 */
package com.ft.spoor.client.data.platform

import android.content.Context

class StorageProvider(
    private val context: Context,
) {

    val filesDir: String
        get() = context.filesDir.path
}
