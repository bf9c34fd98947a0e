package com.ft.news.domain.sync

import com.ft.app.FTEnvironment
import com.ft.app.SharedModule
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.utils.Log
import javax.inject.Inject
import org.json.JSONObject

@AppScope
class PoliciesSyncer @Inject constructor(
    private val policyEngineHelper: PolicyEngineHelper
) {

    fun syncPolicies() {
        policyEngineHelper.updateAndGetPoliciesAsync(object : PolicyEngineHelper.PolicyEngineCallback {
            override fun onCompleted(result: JSONObject?, failure: Throwable?) {
                // A null result leaves the environment untouched, whatever the failure holds; only
                // a non-null result triggers the endpoint update.
                if (result != null) {
                    updateNodeApiEndpointFromPolicies()
                }
            }
        })
    }

    /**
     * Rewrites the shared environment's node API endpoint from the policies, keeping its php and
     * app endpoints.
     */
    private fun updateNodeApiEndpointFromPolicies() {
        // Fetch the boolean flag and the Node API endpoint value
        val nodeApiOfflineAssetsEnabled = policyEngineHelper.isNodeApiOfflineAssetsEnabled()
        val nodeApiEndpointFromPolicy = policyEngineHelper.getNodeApiEndpoint()

        // With no environment set, nothing is changed.
        SharedModule.environment?.let { currentEnvironment ->
            // Priority logic:
            // 1. If nodeApiOfflineAssetsEnabled is false, effectively treat node API as off regardless of nodeApiEndpointFromPolicy.
            //    In this case, newNodeApiEndpoint should be null.
            // 2. If nodeApiOfflineAssetsEnabled is true, then newNodeApiEndpoint is nodeApiEndpointFromPolicy.
            val newNodeApiEndpoint = if (nodeApiOfflineAssetsEnabled) {
                // If policy says assets are on, use policy's endpoint, or fallback to current env's (which might be null if switching from no node api)
                nodeApiEndpointFromPolicy ?: currentEnvironment.nodeApiEndpoint
            } else {
                // If policy says assets are off, node API should be off.
                null
            }

            // Only update if the effective node API endpoint changes
            if (currentEnvironment.nodeApiEndpoint != newNodeApiEndpoint) {
                // Any non-Development environment becomes Development here, even when the new
                // endpoint is null.
                val updatedEnvironment: FTEnvironment = when (currentEnvironment) {
                    is FTEnvironment.Development -> {
                        if (newNodeApiEndpoint != null) {
                            Log.d(TAG) { "Node API for offline assets enabled. Setting endpoint: $newNodeApiEndpoint" }
                            FTEnvironment.Development(
                                phpApiEndpoint = currentEnvironment.phpApiEndpoint,
                                appEndpoint = currentEnvironment.appEndpoint,
                                nodeApiEndpoint = newNodeApiEndpoint
                            )
                        } else {
                            Log.d(TAG) { "Node API for offline assets disabled. Clearing endpoint." }
                            FTEnvironment.Development(
                                phpApiEndpoint = currentEnvironment.phpApiEndpoint,
                                appEndpoint = currentEnvironment.appEndpoint,
                                nodeApiEndpoint = null // Explicitly set to null
                            )
                        }
                    }

                    else -> {
                        if (newNodeApiEndpoint != null) {
                            Log.d(TAG) { "Node API for offline assets enabled. Converting ${currentEnvironment::class.simpleName} to Development with endpoint: $newNodeApiEndpoint" }
                        } else {
                            Log.d(TAG) { "Node API for offline assets disabled. Converting ${currentEnvironment::class.simpleName} to Development with null endpoint." }
                        }
                        FTEnvironment.Development( // Converts to Development
                            phpApiEndpoint = currentEnvironment.phpApiEndpoint,
                            appEndpoint = currentEnvironment.appEndpoint,
                            nodeApiEndpoint = newNodeApiEndpoint
                        )
                    }
                }
                // This is reached only when the effective endpoint changes. Repeated syncs with
                // the same policies therefore write nothing.
                SharedModule.environment = updatedEnvironment
            }
        }
    }

    companion object {
        private const val TAG = "PoliciesSyncer"
    }
}
