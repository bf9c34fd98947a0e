/*
 * Returns the JVM's processor count, which sizes the limitedIO dispatcher's parallelism.
 */
package com.ft.app

internal fun availableProcessors(): Int = Runtime.getRuntime().availableProcessors()
