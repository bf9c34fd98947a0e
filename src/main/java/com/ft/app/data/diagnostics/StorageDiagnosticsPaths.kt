/*
 * Resolves the Android storage locations that the diagnostics measure, always through the
 * application context. Every property is a getter, so paths are recomputed on each read. The data
 * directory contains most of the other directories listed, so their sizes overlap and should not
 * be added together.
 */
package com.ft.app.data.diagnostics

import android.content.Context

class StorageDiagnosticsPaths(
    private val context: Context,
) {
    private val appContext: Context
        get() = context.applicationContext

    val kmpContentDir: String
        get() = kmpContentDir(appContext.filesDir.path)

    val kmpDatabasePath: String
        get() =
            appContext
                .getDatabasePath("app.db")
                .path

    val platformPaths: Map<String, String>
        get() {
            // Resolves the databases directory through a dummy database name.
            val databasesDirPath =
                appContext
                    .getDatabasePath("placeholder")
                    .parent
                    .orEmpty()
            // The keys end in "Mb" because the snapshot sizes each path in megabytes. An empty
            // databases path comes from a parent that is null.
            return mapOf(
                "appAndroidDataDirMb" to appContext.applicationInfo.dataDir,
                "appAndroidFilesDirMb" to appContext.filesDir.path,
                "appAndroidCacheDirMb" to appContext.cacheDir.path,
                "appAndroidCodeCacheDirMb" to appContext.codeCacheDir.path,
                "appAndroidDatabasesDirMb" to databasesDirPath,
                "appAndroidWebViewDirMb" to "${appContext.applicationInfo.dataDir}/app_webview",
            )
        }
}
