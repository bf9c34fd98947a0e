/*
 * Turns client calls into queued PendingEvents and drains that queue by pushing each event through
 * the repository. initialize collects the repository's pending-events flow in the given scope,
 * first making sure InternalProperties exist. Each emitted list is then pushed event by event.
 * Public methods launch a coroutine and return at once, so their writes happen later and are not
 * awaited. The stored rootId is shared state: view events replace it, and UI events without their
 * own rootId inherit it.
 */
package com.ft.spoor.client.manager

import co.touchlab.kermit.Logger
import com.ft.spoor.client.event.Event
import com.ft.spoor.client.event.NonUIEvent
import com.ft.spoor.client.event.UIEvent
import com.ft.spoor.client.event.ViewEvent
import com.ft.spoor.client.properties.SystemProperties
import com.ft.spoor.client.properties.UserIdentifier
import com.ft.spoor.client.properties.WebAppProperties
import com.ft.spoor.client.repository.TrackingRepository
import com.ft.spoor.client.util.ConnectivityStatusProvider
import com.ft.spoor.client.util.DatetimeProvider
import com.ft.spoor.client.util.UUIDGenerator
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

internal val logger = Logger.withTag("TrackingManager")

internal class TrackingManager(
    private val coroutineScope: CoroutineScope,
    private val uuidGenerator: UUIDGenerator,
    private val datetimeProvider: DatetimeProvider,
    private val connectivityStatusProvider: ConnectivityStatusProvider,
    private val repository: TrackingRepository
) {
    // Call this before events can be delivered: nothing else in this class collects the flow, so
    // tracked events would stay queued.
    fun initialize() {
        repository.getPendingEventsFlow()
            .onStart {
                // Runs before the first emission is handled, so a spoorId exists before any push.
                setUpInternalProperties()
            }
            .onEach {
                Logger.d { "Pending events got updated: $it" }
                // Each emission is the whole pending list, and lists are handled one after another
                // by this collector.
                process(it)
            }
            .launchIn(coroutineScope)
    }

    // Like the other setters here, this returns before the repository write happens.
    fun setSystemProperties(properties: SystemProperties) {
        coroutineScope.launch {
            repository.setSystemProperties(properties)
        }
    }

    fun updateWebAppProperties(block: (WebAppProperties?) -> WebAppProperties) {
        coroutineScope.launch {
            repository.updateWebAppProperties(block)
        }
    }

    fun setFeatureFlags(flags: Map<String, Any>) {
        coroutineScope.launch {
            repository.setFeatureFlags(flags)
        }
    }

    fun setContextProperty(key: String, value: Any?) {
        coroutineScope.launch {
            repository.setContextProperty(key, value)
        }
    }

    fun identify(identifier: UserIdentifier) {
        coroutineScope.launch {
            repository.setUserIdentifier(identifier)
        }
    }

    // The rootId lookup, id, timestamp and connectivity snapshot are taken inside the launched
    // coroutine, not at the moment of the call.
    fun track(event: Event) {
        coroutineScope.launch {
            add(transform(event))
        }
    }

    fun setRootId(rootId: String) {
        coroutineScope.launch {
            // If no InternalProperties are stored yet, the block yields null rather than creating
            // them.
            repository.updateInternalProperties { current -> current?.copy(rootId = rootId) }
        }
    }

    // Clears only the user identifier; all other stored properties are left unchanged.
    fun reset() {
        coroutineScope.launch {
            repository.setUserIdentifier(null)
        }
    }

    // Creates a device ID only when none is stored, so later starts keep the same spoorId.
    private suspend fun setUpInternalProperties() {
        repository.updateInternalProperties { properties ->
            properties ?: uuidGenerator.generate().let { deviceId ->
                Logger.i { "A new device ID has been created: $deviceId" }
                InternalProperties(deviceId, null)
            }
        }
    }

    private suspend fun transform(event: Event): PendingEvent {
        val rootId = getRootId(event)
        return event.transform(
            uuidGenerator.generate(),
            rootId,
            datetimeProvider.now(),
            !connectivityStatusProvider.isConnected()
        )
    }

    // A ViewEvent starts a new root; a UIEvent uses its own rootId, else the stored one; a
    // NonUIEvent has none.
    private suspend fun getRootId(event: Event): String? {
        return when (event) {
            is ViewEvent -> generateRootId()
            is UIEvent -> event.rootId ?: run { repository.getInternalProperties()?.rootId }
            is NonUIEvent -> null
        }
    }

    // Stores the new id so later UIEvents inherit it, and returns it even if no InternalProperties
    // exist to hold it.
    private suspend fun generateRootId(): String {
        val rootId = uuidGenerator.generate()
        repository.updateInternalProperties { current ->
            current?.copy(
                rootId = rootId
            )
        }
        return rootId
    }

    private suspend fun add(pendingEvent: PendingEvent) {
        Logger.d { "Adding $pendingEvent..." }
        repository.addPendingEvent(pendingEvent)
    }

    private suspend fun remove(pendingEvent: PendingEvent) {
        Logger.d { "Removing $pendingEvent..." }
        repository.removePendingEvent(pendingEvent)
    }

    // Events are pushed in list order, and each is removed only after its push returns, so a
    // failure leaves that event queued while later ones are still tried.
    private suspend fun process(pendingEvents: List<PendingEvent>) {
        pendingEvents.forEach { pendingEvent ->
            runCatching {
                Logger.i { "Processing $pendingEvent..." }
                repository.pushPendingEvent(pendingEvent)
                Logger.i { "$pendingEvent is processed!" }
                // If the removal throws after a successful push, the error is logged the same way
                // and the event stays queued.
                remove(pendingEvent)
            }.onFailure { error ->
                // Cancellation must propagate; any other failure is logged and the next event is processed
                if (error is CancellationException) throw error
                Logger.e(error) { "Error processing $pendingEvent" }
            }
        }
    }
}
