/*
 * Connects the tracking domain types to the persisted store models and to the network API. Reads
 * convert stored models into domain objects with transform(). Updates convert the current model,
 * run the caller's block, and convert the result back, all inside the store's update lambda.
 * Pending events are appended by addPendingEvent, sent by pushPendingEvent through the decorator
 * and API, and dropped by id with removePendingEvent.
 */
package com.ft.spoor.client.data

import com.ft.spoor.client.data.api.SpoorApi
import com.ft.spoor.client.data.store.asMap
import com.ft.spoor.client.data.store.transform
import com.ft.spoor.client.data.store.TrackingStore
import com.ft.spoor.client.data.store.model.ContextPropertiesModel
import com.ft.spoor.client.data.store.model.FeatureFlagsModel
import com.ft.spoor.client.data.store.model.PendingEventModel
import com.ft.spoor.client.manager.InternalProperties
import com.ft.spoor.client.manager.PendingEvent
import com.ft.spoor.client.properties.SystemProperties
import com.ft.spoor.client.properties.UserIdentifier
import com.ft.spoor.client.properties.WebAppProperties
import com.ft.spoor.client.repository.TrackingRepository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

internal class TrackingRepositoryImpl(private val store: TrackingStore, private val decorator: EventDecorator, private val api: SpoorApi) : TrackingRepository {

  /**
   * Null emissions are skipped. If reading or converting throws, the stored list is reset and one
   * empty list is emitted, after which the flow completes instead of continuing to watch the
   * store.
   */
  override fun getPendingEventsFlow(): Flow<List<PendingEvent>> {
    return store.pendingEventsFlow
      .filterNotNull()
      .map { pendingEvents -> pendingEvents.transform() }
      .catch {
        logger.e(it) { "Error reading/decoding pending events from store; resetting and emitting empty list." }

        store.resetPendingEvents()

        emit(emptyList())
      }
  }

  override suspend fun getInternalProperties(): InternalProperties? {
    return store.getInternalProperties()?.transform()
  }

  /**
   * The block receives null when nothing is stored. If it returns null, null is handed back to the
   * store.
   */
  override suspend fun updateInternalProperties(block: (InternalProperties?) -> InternalProperties?) {
    store.updateInternalProperties { internalPropertiesModel ->
      block(internalPropertiesModel?.transform())?.transform()
    }
  }

  override suspend fun setSystemProperties(properties: SystemProperties) {
    store.setSystemProperties(properties.transform())
  }

  override suspend fun getWebAppProperties(): WebAppProperties? {
    return store.getWebAppProperties()?.transform()
  }

  override suspend fun updateWebAppProperties(block: (WebAppProperties?) -> WebAppProperties?) {
    store.updateWebAppProperties { webAppProperties ->
      block(webAppProperties?.transform())?.transform()
    }
  }

  override suspend fun setFeatureFlags(flags: Map<String, Any?>) {
    store.setFeatureFlags(FeatureFlagsModel(ammit = flags.transform()))
  }

  override suspend fun setContextProperty(key: String, value: Any?) {
    // Adds or replaces one key. For example, stored {a=1} with key b and value 2 becomes {a=1,
    // b=2}, while key a with value 3 becomes {a=3}. With nothing stored, a new model holds only
    // the pair.
    store.updateContextProperties { contextProperties ->
      val pair = key to value

      contextProperties
        ?.copy(properties = (contextProperties.properties.asMap() + pair).transform())
        ?: ContextPropertiesModel(properties = mapOf(pair).transform())
    }
  }

  override suspend fun setUserIdentifier(identifier: UserIdentifier?) {
    store.setUserIdentifier(identifier?.transform())
  }

  override suspend fun addPendingEvent(pendingEvent: PendingEvent) {
    store.updatePendingEvents { pendingEvents ->
      buildList<PendingEventModel> {
        // A null stored list counts as empty, so the first event yields a one-element list, and
        // each new event is appended last.
        pendingEvents?.let { addAll(it) }

        add(pendingEvent.transform())
      }
    }
  }

  override suspend fun pushPendingEvent(pendingEvent: PendingEvent) {
    // The type joins category and action with a colon, so category page with action view gives
    // page:view. The store is left untouched.
    api.postEvent(
      type = "${pendingEvent.category}:${pendingEvent.action}",
      body = decorator.decorate(pendingEvent),
    )
  }

  override suspend fun removePendingEvent(pendingEvent: PendingEvent) {
    // This flag is set inside the update lambda but read only after it returns, so the reset runs
    // outside the store's update.
    var mustReset = false

    store.updatePendingEvents { pendingEvents ->
      buildList<PendingEventModel> {
        pendingEvents?.let {
          // Every model with a matching id is dropped, and each match is compared with the given
          // event.
          val modelsToBeReturned = pendingEvents.filter { model ->
            val remove = model.id == pendingEvent.id

            if (remove) {
              model.reportWhenNotEqual(pendingEvent)
            }

            !remove
          }

          // Nothing matched the id: the stored list is considered stale and gets reset afterwards
          if (modelsToBeReturned.size == it.size) {
            logger.w { "Pending event not found for removal: $pendingEvent, removing ${it.size} pending events..." }
            mustReset = true
          }

          addAll(modelsToBeReturned)
        }
      }
    }

    if (mustReset) {
      logger.w { "Resetting pending events store." }
      store.resetPendingEvents()
    }
  }

  /**
   * This only logs a warning when the stored model differs from the event's model form; the
   * removal still happens.
   */
  private fun PendingEventModel.reportWhenNotEqual(pendingEvent: PendingEvent) {
    val pendingEventModel = pendingEvent.transform()

    if (this != pendingEventModel) {
      logger.w { "Stored model: $this is not semantically equal to: $pendingEventModel" }
    }
  }
}
