/*
 * Shared Kermit logger tagged for the file manager's failure messages.
 */
@file:JvmName("FileSystemManagerImplKt")

package com.ft.app.data.local.filesystem

import co.touchlab.kermit.Logger

internal val logger = Logger.withTag("FileSystemManager")
