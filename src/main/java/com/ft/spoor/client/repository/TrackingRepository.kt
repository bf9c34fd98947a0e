/*
 * Declares the storage contract for tracking data: a flow of pending events plus suspend
 * operations that set, read or transform system, internal, web-app, context, feature-flag and
 * user-identifier state. Callers can watch queued events through the flow while adding, pushing
 * and removing them.
 */
package com.ft.spoor.client.repository

import com.ft.spoor.client.manager.InternalProperties
import com.ft.spoor.client.manager.PendingEvent
import com.ft.spoor.client.properties.SystemProperties
import com.ft.spoor.client.properties.UserIdentifier
import com.ft.spoor.client.properties.WebAppProperties
import kotlinx.coroutines.flow.Flow

internal interface TrackingRepository {
    fun getPendingEventsFlow(): Flow<List<PendingEvent>>

    suspend fun setSystemProperties(properties: SystemProperties)

    suspend fun addPendingEvent(pendingEvent: PendingEvent)

    suspend fun pushPendingEvent(pendingEvent: PendingEvent)

    suspend fun removePendingEvent(pendingEvent: PendingEvent)

    suspend fun getInternalProperties(): InternalProperties?

    suspend fun updateInternalProperties(block: (InternalProperties?) -> InternalProperties?)

    suspend fun getWebAppProperties(): WebAppProperties?

    suspend fun setContextProperty(key: String, value: Any?)

    suspend fun setFeatureFlags(flags: Map<String, Any?>)

    /**
     * The block maps the current value, which may be null, to a replacement that may also be null.
     */
    suspend fun updateWebAppProperties(block: (WebAppProperties?) -> WebAppProperties?)

    suspend fun setUserIdentifier(identifier: UserIdentifier?)
}
