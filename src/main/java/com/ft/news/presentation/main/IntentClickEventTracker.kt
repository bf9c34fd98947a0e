/*
 * Turns tracking extras carried on an Intent into a UI analytics event. The category and action
 * extras define the event. Every extra under the properties prefix becomes a property once the
 * prefix is removed, and the result is passed through flattenToNestedMap.
 */
package com.ft.news.presentation.main

import android.content.Intent
import androidx.annotation.VisibleForTesting
import com.ft.news.util.extensions.flattenToNestedMap
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.UIEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun trackIntentEvent(intent: Intent, scope: CoroutineScope, dispatcher: CoroutineDispatcher) {
    val eventCategory = intent.getStringExtra("event.category")
    val eventAction = intent.getStringExtra("event.action")
    val properties = extractTrackingProperties(intent)
    // Both category and action must be present, or nothing is tracked.
    if (eventCategory != null && eventAction != null) {
        // Tracking runs asynchronously on the given scope and dispatcher.
        scope.launch(dispatcher) {
            Spoor.track(UIEvent(category = eventCategory, action = eventAction, properties = properties))
        }
    }
}

@VisibleForTesting
internal fun extractTrackingProperties(intent: Intent): Map<String, Any> {
    return intent.extras?.keySet()?.filter {
        it.startsWith("event.properties..")
    }?.associate {
        // Missing or non-string values become empty strings.
        it.removePrefix("event.properties..") to (intent.extras?.getString(it) ?: "")
    }?.flattenToNestedMap() ?: mapOf()
}
