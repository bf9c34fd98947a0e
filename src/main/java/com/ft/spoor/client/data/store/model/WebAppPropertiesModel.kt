/*
 * Serializable model carrying three web app properties, each of which may be null.
 */
package com.ft.spoor.client.data.store.model

import kotlinx.serialization.Serializable

@Serializable
internal data class WebAppPropertiesModel(
    val webAppVersion: String?,
    val spoorId: String?,
    val appMode: String?,
)
