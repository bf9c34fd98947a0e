/*
 * Defines the package-wide logger, tagged "TrackingRepository".
 */
@file:JvmName("TrackingRepositoryImplKt")

package com.ft.spoor.client.data

import co.touchlab.kermit.Logger

internal val logger = Logger.withTag("TrackingRepository")
