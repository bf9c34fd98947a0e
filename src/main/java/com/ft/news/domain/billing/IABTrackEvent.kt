/*
 * Reports in-app billing flow steps to Spoor analytics. It builds a property map from the purchase
 * context, flattens it and sends it as a non-UI "iab" event from a coroutine on the caller's
 * scope.
 */
package com.ft.news.domain.billing

import com.ft.news.util.extensions.flattenToNestedMap
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object IABTrackEvent {
    fun trackIABflow(
        message: String?,
        action: String,
        productName: String? = "",
        offerId: String? = "",
        upgrade: Boolean =false,
        upgradeTo: String? = "",
        upgradeFrom: String? = "",
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher
    ) {
        // Null product name, offer id and message become empty strings, but null upgrade targets
        // stay null.
        val nonUIEventData =
            mutableMapOf<String, Any?>(
                "formType" to "android.subscribe",
                "content.asset_type" to "subscribe",
                "productName" to (productName ?: ""),
                "offerId" to (offerId ?: ""),
                "message" to (message ?: ""),
                "upgrade" to upgrade,
                "upgradeTo" to upgradeTo,
                "upgradeFrom" to upgradeFrom
            )
        // Runs asynchronously on the given dispatcher, so trackIABflow returns before the event is
        // sent.
        scope.launch(dispatcher) {
            Spoor.track(NonUIEvent("iab", action, properties = (nonUIEventData.flattenToNestedMap())))
        }
    }

}
