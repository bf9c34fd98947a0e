/*
 * Checks how TagInference maps bridge keys, network paths and log tags to sets of topic tags. A
 * bridge key resolves by exact match, then by any case. Paths and log tags gather a tag for each
 * fragment found in them. Anything unmatched gives an empty set.
 */
package com.ft.news.presentation.debuginspector.models

import com.ft.news.presentation.debuginspector.models.InspectorEventTag.AUTH
import com.ft.news.presentation.debuginspector.models.InspectorEventTag.NOTIFICATIONS
import com.ft.news.presentation.debuginspector.models.InspectorEventTag.POLICIES
import com.ft.news.presentation.debuginspector.models.InspectorEventTag.PURCHASES
import com.ft.news.presentation.debuginspector.models.InspectorEventTag.STARTUP
import org.junit.Assert.assertEquals
import org.junit.Test

class TagInferenceTest {
    @Test
    fun topicTagsComeFromBridgeKeysNetworkPathsAndLogTags() {
        // Bridge keys: exact, else any case; a key listed twice keeps its last tag; others have none.
        assertEquals(setOf(POLICIES), TagInference.tagsForBridgeKey("policiesReady"))
        // All upper case still reaches STARTUP through the any-case match.
        assertEquals(setOf(STARTUP), TagInference.tagsForBridgeKey("APPSTART"))
        assertEquals(setOf(PURCHASES), TagInference.tagsForBridgeKey("subscriptionSuccess"))
        // A getter response key has no tag, whatever its number.
        assertEquals(emptySet<InspectorEventTag>(), TagInference.tagsForBridgeKey("getter-response-1"))
        // Network paths and log tags: every fragment found adds its tag.
        assertEquals(setOf(NOTIFICATIONS, PURCHASES), TagInference.tagsForNetworkUrl("/v1/Subscriptions/push"))
        assertEquals(setOf(STARTUP), TagInference.tagsForNetworkUrl("/__structure/14"))
        assertEquals(setOf(AUTH, NOTIFICATIONS), TagInference.tagsForLogTag("CssoFirebaseMessaging"))
        // A log tag with no known fragment gives the empty set, not an error.
        assertEquals(emptySet<InspectorEventTag>(), TagInference.tagsForLogTag("WebView"))
    }
}
