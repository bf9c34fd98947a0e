/*
 * A build counts as debug only when buildType is exactly "debug".
 */
@file:JvmName("SpoorKt")

package com.ft.spoor.client

import com.ft.spoor.client.properties.SystemProperties

internal fun SystemProperties.isDebugBuild(): Boolean = buildType == "debug"
