/*
 * Models one ingest event as a tree of kotlinx.serialization classes, where the outer record nests
 * system, device, user and time parts and each @SerialName maps a camelCase property to its
 * snake_case JSON key.
 */
package com.ft.spoor.client.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * The user may be null, and context is a free-form JsonObject with no fixed schema.
 */
@Serializable
data class IngestEventDto(
    val system: System,
    val device: Device,
    val user: User?,
    val category: String,
    val action: String,
    val context: JsonObject,
    val time: Time,
) {

    /**
     * Only webAppVersion may be null here, so the other five fields must be present when decoding.
     */
    @Serializable
    data class System(
        val source: String,
        val version: String,
        @SerialName(value = "web_app_version")
        val webAppVersion: String?,
        @SerialName(value = "native_app_version")
        val nativeAppVersion: String,
        @SerialName(value = "is_live")
        val isLive: Boolean,
        @SerialName(value = "build_type")
        val buildType: String,
    )

    /**
     * Only altSpoorId and dataProtected may be null in this class.
     */
    @Serializable
    data class Device(
        @SerialName(value = "spoor_id")
        val spoorId: String,
        @SerialName(value = "alt_spoor_id")
        val altSpoorId: String?,
        val model: String,
        val dimensions: Dimensions,
        val orientation: String,
        @SerialName(value = "is_offline")
        val isOffline: Boolean,
        @SerialName(value = "data_protected")
        val dataProtected: Boolean?,
    ) {
        @Serializable
        data class Dimensions(
            val width: Int,
            val height: Int,
        )
    }

    @Serializable
    data class User(
        @SerialName(value = "ft_session_s")
        val secureSessionId: String,
    )

    /**
     * The offset is a nullable Long.
     */
    @Serializable
    data class Time(
        val offset: Long?,
    )
}
