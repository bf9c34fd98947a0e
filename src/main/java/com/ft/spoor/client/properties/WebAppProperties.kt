/*
 * Web app version, spoorId and app mode, each of which may be null.
 */
package com.ft.spoor.client.properties

public data class WebAppProperties(
    val webAppVersion: String?,
    val spoorId: String?,
    val appMode: String?,
)
