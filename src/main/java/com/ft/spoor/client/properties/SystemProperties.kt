/*
 * Names the host product and its build type, and whether it runs live.
 */
package com.ft.spoor.client.properties

public data class SystemProperties(
    val product: String,
    val buildType: String,
    val isLiveEnvironment: Boolean,
)
