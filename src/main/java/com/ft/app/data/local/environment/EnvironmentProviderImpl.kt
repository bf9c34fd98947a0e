/*
 * Persists the selected environment in a key-value Settings store as a string tag, plus endpoint
 * strings when the development environment is chosen. setEnvironment writes the endpoints and then
 * the tag, and getEnvironment reads the tag back and rebuilds the matching FTEnvironment. Both
 * methods must agree on the keys and tag constants in the companion object for a stored value to
 * round-trip.
 */
package com.ft.app.data.local.environment

import com.ft.app.FTEnvironment
import com.russhwolf.settings.Settings

class EnvironmentProviderImpl(private val settings: Settings) : EnvironmentProvider {

    override fun getEnvironment(): FTEnvironment? {
        // An absent key or an unrecognised tag falls to the else branch and yields null.
        return when (settings.getStringOrNull(ENVIRONMENT_KEY)) {
            PRODUCTION -> FTEnvironment.Production
            STAGING -> FTEnvironment.Staging
            UAT -> FTEnvironment.UAT
            RELEASE_CANDIDATE -> FTEnvironment.ReleaseCandidate
            RELEASE_CANDIDATE_HEROKU -> FTEnvironment.ReleaseCandidateHeroku
            DEVELOPMENT -> {
                // Missing endpoint keys read as empty strings. An empty node endpoint is turned
                // back into null, which matches setEnvironment storing a null node endpoint as "".
                val app = settings.getString(APP_ENDPOINT_KEY, "")
                val api = settings.getString(PHP_API_ENDPOINT_KEY, "")
                val nodeApi = settings.getString(NODE_API_ENDPOINT_KEY, "")
                FTEnvironment.Development(
                    phpApiEndpoint = api,
                    appEndpoint = app,
                    nodeApiEndpoint = nodeApi.ifEmpty { null }
                )
            }
            else -> null
        }
    }

    override fun setEnvironment(environment: FTEnvironment) {
        val value = when (environment) {
            FTEnvironment.Production -> PRODUCTION
            FTEnvironment.Staging -> STAGING
            FTEnvironment.UAT -> UAT
            FTEnvironment.ReleaseCandidate -> RELEASE_CANDIDATE
            FTEnvironment.ReleaseCandidateHeroku -> RELEASE_CANDIDATE_HEROKU
            is FTEnvironment.Development -> {
                settings.putString(APP_ENDPOINT_KEY, environment.appEndpoint)
                settings.putString(PHP_API_ENDPOINT_KEY, environment.phpApiEndpoint)
                settings.putString(NODE_API_ENDPOINT_KEY, environment.nodeApiEndpoint ?: "")
                DEVELOPMENT
            }
        }
        settings.putString(ENVIRONMENT_KEY, value)
    }

    /**
     * These strings are the persisted format, so renaming a key or tag makes previously saved
     * selections read back as null.
     */
    companion object {
        private const val ENVIRONMENT_KEY = "environment"
        private const val PHP_API_ENDPOINT_KEY = "api_endpoint"
        private const val APP_ENDPOINT_KEY = "app_endpoint"
        private const val NODE_API_ENDPOINT_KEY = "node_api_endpoint"

        private const val PRODUCTION = "production"
        private const val STAGING = "staging"
        private const val UAT = "uat"
        private const val DEVELOPMENT = "development"
        private const val RELEASE_CANDIDATE = "release_candidate"
        private const val RELEASE_CANDIDATE_HEROKU = "release_candidate_heroku"
    }
}
