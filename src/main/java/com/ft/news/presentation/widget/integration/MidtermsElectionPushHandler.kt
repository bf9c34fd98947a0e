/*
 * Handles an election-results push: it passes the JSON to the gateway and asks all widgets to
 * redraw only when the payload is accepted. The acceptance result is returned to the caller, and
 * being app-scoped, one instance is shared.
 */
package com.ft.news.presentation.widget.integration

import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.utils.Log

import javax.inject.Inject

@AppScope
class MidtermsElectionPushHandler @Inject constructor(
    private val pushGateway: KmpElectionPushGateway,
    private val widgetUpdateNotifier: WidgetUpdateNotifier,
) {
    suspend fun handle(resultsJson: String): Boolean {
        // Only the payload length is logged, never its content.
        Log.i(TAG) { "Received election results push (length=${resultsJson.length})" }

        val accepted = pushGateway.receive(resultsJson)
        if (!accepted) {
            Log.w(TAG) { "Election results push rejected because its payload is invalid" }
            return false
        }

        widgetUpdateNotifier.updateAll()
        Log.i(TAG) { "Election results push accepted and widget refresh requested" }
        return true
    }

    companion object {
        private const val TAG = "MidtermsElectionPush"

        const val RESULTS_KEY = "results"
    }
}
