/*
 * Hands raw election-results JSON onward and reports whether the payload was accepted.
 */
package com.ft.news.presentation.widget.integration

interface KmpElectionPushGateway {
    fun receive(resultsJson: String): Boolean
}
