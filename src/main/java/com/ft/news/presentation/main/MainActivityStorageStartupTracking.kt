/*
 * Collects storage sizes for startup tracking as maps from label to megabytes formatted with two
 * decimals. One map comes from the shared KMP module and the other is measured on disk from the
 * app's databases and WebView directory. Each entry point catches any failure, logs it and returns
 * an empty map.
 */
package com.ft.news.presentation.main

import com.ft.app.SharedModule
import com.ft.news.shared.utils.Log
import java.io.File

internal fun MainActivity.kmpStorageDiagnosticsForTracking(): Map<String, String> {
    return runCatching {
        SharedModule.storageDiagnosticsSnapshot()
            .mapValues { (_, megaBytes) -> megaBytes.toMbString() }
    }.onFailure { failure ->
        Log.w(TAG, { "Accessing KMP storage diagnostics failed" }, failure)
    }.getOrDefault(emptyMap())
}

internal fun MainActivity.nativeStorageDiagnosticsForTracking(): Map<String, String> {
    return runCatching {
        mapOf(
            "APP_LEGACY_OFFLINE_DB_MB" to getDatabasePath(LEGACY_OFFLINE_DATABASE_NAME).sqliteFamilySizeInMb(),
            "APP_ROOM_DB_MB" to getDatabasePath(ROOM_DATABASE_NAME).sqliteFamilySizeInMb(),
            "APP_WEBVIEW_DATABASES_MB" to getDir(WEBVIEW_DATABASES_DIR, 0).fileSizeInMb()
        )
    }.onFailure { failure ->
        Log.w(TAG, { "Accessing native storage diagnostics failed" }, failure)
    }.getOrDefault(emptyMap())
}

/**
 * Sums the database file with its -wal, -shm and -journal companions; any that are absent add
 * zero.
 */
private fun File.sqliteFamilySizeInMb(): String {
    val totalSizeInBytes = listOf(
        this,
        File("$path-wal"),
        File("$path-shm"),
        File("$path-journal")
    ).sumOf { databaseFile -> databaseFile.storageSizeInBytes() }

    return totalSizeInBytes.toMb()
}

private fun File.fileSizeInMb(): String {
    return storageSizeInBytes().toMb()
}

/**
 * Walks directories recursively; a directory whose listFiles returns null counts as zero.
 */
private fun File.storageSizeInBytes(): Long {
    if (!exists()) {
        return 0L
    }

    if (isFile) {
        return length()
    }

    return listFiles()?.sumOf { child -> child.storageSizeInBytes() } ?: 0L
}

/**
 * Divides by 1024 twice, so 1,572,864 bytes becomes 1.5 and then "1.50".
 */
private fun Long.toMb(): String {
    return (toDouble() / 1024.0 / 1024.0).toMbString()
}

/**
 * String.format without a Locale uses the default one, so the decimal separator can be a comma.
 */
private fun Double.toMbString(): String {
    return String.format("%.2f", this)
}

private const val TAG = "MainActivity"

private const val LEGACY_OFFLINE_DATABASE_NAME = "articles.sqlite"

private const val ROOM_DATABASE_NAME = "ft_app_local_db"

private const val WEBVIEW_DATABASES_DIR = "databases"
