/*
 * Serializable record of product, build type and a live-environment flag, all required.
 */
package com.ft.spoor.client.data.store.model

import kotlinx.serialization.Serializable

@Serializable
internal data class SystemPropertiesModel(
    val product: String,
    val buildType: String,
    val isLiveEnvironment: Boolean
)
