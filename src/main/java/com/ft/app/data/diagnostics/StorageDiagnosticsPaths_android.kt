/*
 * Supplies the default file system for storage diagnostics on Android.
 */
package com.ft.app.data.diagnostics

import okio.FileSystem

internal fun systemFileSystem(): FileSystem = FileSystem.SYSTEM
