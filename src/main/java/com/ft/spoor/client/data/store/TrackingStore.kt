/*
 * Keeps one KStore for each persisted model and offers get, set and update operations built to
 * survive corrupt data. When a read or update fails with a SerializationException, the error is
 * logged and that store is reset. The read then returns null, and the update is lost. Reads turn
 * every other failure into null as well, and updates ignore them. The plain setters call the store
 * directly, so their exceptions reach the caller. Pending events can also be watched as a flow of
 * updates.
 */
package com.ft.spoor.client.data.store

import co.touchlab.kermit.Logger

import kotlinx.serialization.SerializationException
import com.ft.spoor.client.data.store.model.ContextPropertiesModel
import com.ft.spoor.client.data.store.model.FeatureFlagsModel
import com.ft.spoor.client.data.store.model.InternalPropertiesModel
import com.ft.spoor.client.data.store.model.PendingEventModel
import com.ft.spoor.client.data.store.model.SystemPropertiesModel
import com.ft.spoor.client.data.store.model.UserIdentifierModel
import com.ft.spoor.client.data.store.model.WebAppPropertiesModel
import io.github.xxfast.kstore.KStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.retryWhen

internal val logger = Logger.withTag("TrackingStore")

/**
 * Runs block only when the failure is a SerializationException. It returns the same Result
 * unchanged, so the call chain can go on to getOrNull. It is a suspend inline function, so block
 * may suspend, for example to call reset.
 */
internal suspend inline fun <T> Result<T>.onSerializationException(
    crossinline block: suspend (Throwable) -> Unit
): Result<T> {
    val exception = this.exceptionOrNull()
    if (exception is SerializationException) {
        block(exception)
    }
    return this
}

/**
 * Each method touches only its own store, so resetting one corrupt model leaves the other six
 * untouched.
 */
internal class TrackingStore(
    private val internalProperties: KStore<InternalPropertiesModel>,
    private val systemProperties: KStore<SystemPropertiesModel>,
    private val webAppProperties: KStore<WebAppPropertiesModel>,
    private val featureFlags: KStore<FeatureFlagsModel>,
    private val userIdentifier: KStore<UserIdentifierModel>,
    private val contextProperties: KStore<ContextPropertiesModel>,
    private val pendingEvents: KStore<List<PendingEventModel>>,
) {
    // A corrupt store is reset instead of retried; other errors are retried with a growing delay.
    val pendingEventsFlow: Flow<List<PendingEventModel>?>
        get() = pendingEvents.updates.retryWhen { cause, attempt ->
            Logger.e(cause) { "Error getting pending events" }
            if (cause is SerializationException) {
                // Clears the corrupt list and then stops retrying, so the collector receives the
                // serialization error instead of a new emission.
                resetPendingEvents()
                false
            } else if (attempt < 5) {
                // attempt counts from 0, so the waits are 0, 100, 200, 300 and 400 ms. When
                // attempt reaches 5, the error is rethrown to the collector.
                delay(100 * attempt)
                true
            } else {
                false
            }
        }

    /**
     * Any failure is only logged, so a caller such as the flow's retry handler carries on even if
     * the reset fails.
     */
    suspend fun resetPendingEvents() {
        runCatching {
            pendingEvents.reset()
        }.onFailure {
            Logger.e(it) { "Error resetting pending events" }
        }
    }

    /**
     * Every error gives null, but only a serialization error also resets the store. A second call
     * after corrupt data therefore reads the reset state instead of failing again.
     */
    suspend fun getInternalProperties() = internalProperties
        .runCatching { get() }
        .onSerializationException {
            Logger.e(it) { "Error getting internal properties" }
            internalProperties.reset()
        }.getOrNull()

    /**
     * block receives the current value, or null when nothing is stored, and its result is saved.
     * If the stored data cannot be decoded, the store is reset and this update is dropped. Other
     * errors are ignored.
     */
    suspend fun updateInternalProperties(block: (InternalPropertiesModel?) -> InternalPropertiesModel?) {
        runCatching { internalProperties.update(block) }
            .onSerializationException {
                Logger.e(it) { "Error updating internal properties" }
                internalProperties.reset()
            }
    }

    suspend fun getSystemProperties() = systemProperties
        .runCatching { get() }
        .onSerializationException {
            Logger.e(it) { "Error getting system properties" }
            systemProperties.reset()
        }.getOrNull()

    /**
     * Unlike the getters and update methods, failures here are not caught and propagate to the
     * caller.
     */
    suspend fun setSystemProperties(properties: SystemPropertiesModel) =
        systemProperties.set(properties)

    suspend fun getWebAppProperties() = webAppProperties
        .runCatching { get() }
        .onSerializationException {
            Logger.e(it) { "Error getting web app properties" }
            webAppProperties.reset()
        }.getOrNull()

    suspend fun updateWebAppProperties(block: (WebAppPropertiesModel?) -> WebAppPropertiesModel?) {
        runCatching { webAppProperties.update(block) }
            .onSerializationException {
                Logger.e(it) { "Error updating web app properties" }
                webAppProperties.reset()
            }
    }

    suspend fun getFeatureFlags() = featureFlags
        .runCatching { get() }
        .onSerializationException {
            Logger.e(it) { "Error getting feature flags" }
            featureFlags.reset()
        }.getOrNull()

    /**
     * As with setSystemProperties, exceptions are not caught here.
     */
    suspend fun setFeatureFlags(flags: FeatureFlagsModel) = featureFlags.set(flags)

    suspend fun getUserIdentifier() = userIdentifier
        .runCatching { get() }
        .onSerializationException {
            Logger.e(it) { "Error getting user identifier" }
            userIdentifier.reset()
        }.getOrNull()

    /**
     * Accepts null, which stores an empty value in place of the identifier. Failures propagate.
     */
    suspend fun setUserIdentifier(identifier: UserIdentifierModel?) = userIdentifier.set(identifier)

    suspend fun getContextProperties() = contextProperties.runCatching { get() }
        .onSerializationException {
            Logger.e(it) { "Error getting context properties" }
            contextProperties.reset()
        }.getOrNull()

    suspend fun updateContextProperties(block: (ContextPropertiesModel?) -> ContextPropertiesModel?) {
        runCatching { contextProperties.update(block) }
            .onSerializationException {
                Logger.e(it) { "Error updating context properties" }
                contextProperties.reset()
            }
    }

    /**
     * Changes made here also reach pendingEventsFlow, since that flow follows the same store's
     * updates.
     */
    suspend fun updatePendingEvents(block: (List<PendingEventModel>?) -> List<PendingEventModel>?) {
        runCatching { pendingEvents.update(block) }
            .onSerializationException {
                Logger.e(it) { "Error updating pending events" }
                pendingEvents.reset()
            }
    }
}
