/*
 * Forwards the election JSON to SharedModule.updateElectionResultsFromPush and returns its boolean
 * acceptance result unchanged.
 */
package com.ft.news.presentation.widget.integration

import com.ft.app.SharedModule

import javax.inject.Inject

internal class SharedModuleElectionPushGateway @Inject constructor() : KmpElectionPushGateway {
    override fun receive(resultsJson: String): Boolean {
        return SharedModule.updateElectionResultsFromPush(resultsJson)
    }
}
