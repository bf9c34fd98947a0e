/*
 * Turns a queued PendingEvent into the IngestEventDto sent for ingestion by merging it with stored
 * tracking state, device and app info, and the current time. The public decorate first loads
 * internal properties, system properties and feature flags from the TrackingStore. If any of the
 * three is missing it fails with IllegalArgumentException, so initialization and both setters must
 * run before any event is tracked. The private overload then reads the optional user, web-app and
 * context properties and builds the system, device, user, context and time sections of the
 * payload.
 */
package com.ft.spoor.client.data

import com.ft.networking.platform.SystemInfoProvider
import com.ft.spoor.client.config.BuildKonfig
import com.ft.spoor.client.data.api.model.IngestEventDto
import com.ft.spoor.client.data.platform.DeviceInfoProvider
import com.ft.spoor.client.data.store.TrackingStore
import com.ft.spoor.client.data.store.model.FeatureFlagsModel
import com.ft.spoor.client.data.store.model.InternalPropertiesModel
import com.ft.spoor.client.data.store.model.SystemPropertiesModel
import com.ft.spoor.client.data.store.transform
import com.ft.spoor.client.manager.PendingEvent
import com.ft.spoor.client.util.DatetimeProvider
import kotlin.time.Duration.Companion.seconds
import kotlin.time.Instant
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class EventDecorator(
    private val datetimeProvider: DatetimeProvider,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val systemInfoProvider: SystemInfoProvider,
    private val store: TrackingStore,
) {
    suspend fun decorate(event: PendingEvent): IngestEventDto {
        val internalProperties = requireNotNull(
            value = store.getInternalProperties(),
        ) {
            "Internal properties are missing! Make sure Spoor is initialized"
        }

        val systemProperties = requireNotNull(
            value = store.getSystemProperties(),
        ) {
            "System properties are missing! Call setSystemProperties before tracking events"
        }

        val featureFlags = requireNotNull(
            value = store.getFeatureFlags(),
        ) {
            "Feature flags are missing! Call setFeatureFlags before tracking events"
        }

        return decorate(
            event = event,
            internalProperties = internalProperties,
            systemProperties = systemProperties,
            featureFlags = featureFlags,
        )
    }

    private suspend fun decorate(
        event: PendingEvent,
        internalProperties: InternalPropertiesModel,
        systemProperties: SystemPropertiesModel,
        featureFlags: FeatureFlagsModel,
    ): IngestEventDto {
        // These three reads may return null; a null value only drops or defaults the fields built
        // from it, so it never causes a failure.
        val userIdentifier = store.getUserIdentifier()
        val webAppProperties = store.getWebAppProperties()
        val contextProperties = store.getContextProperties()

        // The device id prefers the web app's spoorId over the internal one. Width and height must
        // both be present in dimensions or requireNotNull throws, and each is converted with
        // toInt. The user section is null when no user identifier is stored.
        return IngestEventDto(
            system = IngestEventDto.System(
                "kmp-spoor-client",
                version = BuildKonfig.clientVersion,
                webAppVersion = webAppProperties?.webAppVersion,
                nativeAppVersion = systemInfoProvider.getAppVersion(),
                isLive = systemProperties.isLiveEnvironment,
                buildType = systemProperties.buildType,
            ),
            device = IngestEventDto.Device(
                spoorId = webAppProperties?.spoorId ?: internalProperties.spoorId,
                // The mobile id is only reported separately when the web app supplies its own id
                altSpoorId = webAppProperties?.spoorId?.let { internalProperties.spoorId },
                model = deviceInfoProvider.model,
                dimensions = IngestEventDto.Device.Dimensions(
                    width = requireNotNull(deviceInfoProvider.dimensions["width"]).toInt(),
                    height = requireNotNull(deviceInfoProvider.dimensions["height"]).toInt(),
                ),
                orientation = deviceInfoProvider.orientation,
                isOffline = event.isOffline,
                dataProtected = deviceInfoProvider.dataProtected,
            ),
            user = userIdentifier?.let {
                IngestEventDto.User(secureSessionId = it.secureSessionId)
            },
            category = event.category,
            action = event.action,
            context = JsonObject(
                buildMap<String, JsonElement> {
                    put("id", JsonPrimitive(event.id))
                    put("product", JsonPrimitive(systemProperties.product))
                    // A missing root id is sent as the boolean false rather than being left out.
                    put("root_id", event.rootId?.let(::JsonPrimitive) ?: JsonPrimitive(false))
                    // This defaults to "main" when there are no web app properties or their
                    // appMode is null.
                    put("app_mode", JsonPrimitive(webAppProperties?.appMode ?: "main"))
                    put("active_ammit_flags", featureFlags.ammit)
                    // Later entries overwrite earlier ones with the same key. Event properties can
                    // therefore replace the fixed keys above, and stored context properties
                    // override both.
                    putAll(event.properties.transform())
                    contextProperties?.let {
                        putAll(it.properties)
                    }
                },
            ),
            time = IngestEventDto.Time(
                offset = event.createdAt.getOffset(),
            ),
        )
    }

    /**
     * This is the event's age in milliseconds. Anything under one second, including a negative
     * age, gives null, so no offset is sent. For example, 500 ms gives null and 2500 ms gives
     * 2500.
     */
    private fun Instant.getOffset(): Long? =
        (datetimeProvider.now() - this)
            .inWholeMilliseconds
            .takeIf { it >= 1.seconds.inWholeMilliseconds }
}
