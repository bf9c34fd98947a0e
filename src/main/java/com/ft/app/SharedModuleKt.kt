/*
 * Holds the build-type check, which is true only for the lowercase string "debug".
 */
package com.ft.app

internal fun String.isDebug() = this == "debug"
