/*
 * Holds the single Kermit logger, tagged "ContentRepository", that the repository's methods log
 * through.
 */
@file:JvmName("ContentRepositoryImplKt")

package com.ft.app.content.data

import co.touchlab.kermit.Logger

internal val logger: Logger = Logger.withTag("ContentRepository")
