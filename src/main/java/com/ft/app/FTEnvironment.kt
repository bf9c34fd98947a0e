/*
 * Defines the backend configurations the app can target, each with a PHP API endpoint, an app
 * endpoint and an optional Node API endpoint. Fixed deployments are data objects, and Development
 * takes any endpoints. Each subclass overrides the base's open properties, so reading them through
 * an FTEnvironment reference gives the subclass's values.
 */
package com.ft.app

sealed class FTEnvironment(
    open val phpApiEndpoint: String,
    open val appEndpoint: String,
    open val nodeApiEndpoint: String? = null
) {

    /**
     * As a data class, two Development instances with the same endpoints are equal. The Node
     * endpoint can be left out and then stays null.
     */
    data class Development(
        override val phpApiEndpoint: String,
        override val appEndpoint: String,
        override val nodeApiEndpoint: String? = null
    ) : FTEnvironment(phpApiEndpoint, appEndpoint, nodeApiEndpoint)

    /**
     * Data objects give each fixed environment a readable toString.
     */
    data object Production : FTEnvironment(
        phpApiEndpoint = "https://app-api.newsapp.example",
        appEndpoint = "https://app.newsapp.example",
        nodeApiEndpoint = "https://app-api-js.newsapp.example",
    )

    @Deprecated("Available only while migration progresses, to be deleted soon")
    data object ReleaseCandidateHeroku : FTEnvironment(
        phpApiEndpoint = "https://app-api-test.newsapp.example",
        appEndpoint = "https://app-release.apps.in.newsapp.example",
        nodeApiEndpoint = "https://app-api-js-test.newsapp.example",
    )

    data object ReleaseCandidate : FTEnvironment(
        phpApiEndpoint = "https://app-api-test.newsapp.example",
        appEndpoint = "https://app-release.newsapp.example",
        nodeApiEndpoint = "https://app-api-js-test.newsapp.example",
    )

    data object UAT : FTEnvironment(
        phpApiEndpoint = "https://app-api-uat.newsapp.example",
        appEndpoint = "https://app-uat.newsapp.example",
        nodeApiEndpoint = "https://app-api-js-uat.newsapp.example",
    )

    /**
     * Staging uses the same PHP and Node endpoints as ReleaseCandidate, so the two differ only in
     * appEndpoint.
     */
    data object Staging : FTEnvironment(
        phpApiEndpoint = "https://app-api-test.newsapp.example",
        appEndpoint = "https://app-test.newsapp.example",
        nodeApiEndpoint = "https://app-api-js-test.newsapp.example",
    )
}
