/*
 * Fetches a policies JSON from the policy service once a web app asset version is available,
 * stores it under one SharedPreferences key, and serves single values from that stored copy.
 * updateAndGetPoliciesAsync drives the flow. It tries the network fetch and save first, then falls
 * back to the stored copy on failure, and records telemetry on each branch. getPolicy and the
 * endpoint getters read only what a successful save has left on disk. Callbacks run on the IO
 * dispatcher of the app scope.
 */
package com.ft.news.domain.policyengine

import android.content.Context
import android.content.SharedPreferences
import com.ft.news.data.api.PolicyEngineService
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.shared.dagger.AppScope
import com.ft.news.util.VersionsUtils
import com.ft.news.util.withVersionPrefix
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent
import com.google.common.base.Optional
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.roundToInt

/**
 * Fetches the remote policies that configure the application (like the endpoint used by the node.js api),
 * stores them on disk and reads single policy values from them.
 */
@AppScope
class PolicyEngineHelper @Inject constructor(
    private val policyEngineService: Lazy<PolicyEngineService>,
    private val sharedPreferences: SharedPreferences,
    private val context: Context,
    @AppScope
    private val scope: CoroutineScope,
    @IoDispatcher
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Results reach the callback on the IO dispatcher, not the caller's thread; a null callback
     * still triggers the fetch, the save and the telemetry.
     */
    fun updateAndGetPoliciesAsync(callback: PolicyEngineCallback?) {
        scope.launch(ioDispatcher) {
            getPoliciesFromNetworkAndPersistToDiskAsync(object : PolicyEngineCallback {
                override fun onCompleted(policies: JSONObject?, throwable: Throwable?) {
                    if (policies != null) {
                        // Feature flags are pushed to Spoor whenever a policies object exists,
                        // before the success or fallback decision is made.
                        val trackingData = policies.optJSONObject("trackingdata")
                        if (trackingData != null) {
                            Spoor.setFeatureFlags(trackingData.toMap())
                        }
                    }
                    if (policies != null && throwable == null) {
                        trackAppsFlyerPolicyTelemetry(
                            result = policies,
                            failure = null,
                            source = "network"
                        )
                        callback?.onCompleted(policies, null)
                        return
                    }
                    // Kept so the disk-branch telemetry can record why the network path failed.
                    val networkFailure = throwable
                    // If we failed to get a response from the network, let's see if we have it on disc
                    getPoliciesFromDisk(object : PolicyEngineCallback {
                        override fun onCompleted(
                            policiesJson: JSONObject?,
                            throwableError: Throwable?
                        ) {
                            trackAppsFlyerPolicyTelemetry(
                                result = policiesJson,
                                failure = throwableError,
                                networkFailure = networkFailure,
                                source = "disk"
                            )
                            if (policiesJson != null && throwableError == null) {
                                callback?.onCompleted(policiesJson, null)
                            } else {
                                // Only the disk error is forwarded; the network failure reaches
                                // telemetry but not the caller.
                                callback?.onCompleted(null, throwableError)
                            }
                        }
                    })
                }
            })
        }
    }

    fun getNodeApiEndpoint(): String? {
        return getPolicy("apiendpointjs", null)
    }

    fun isNodeApiOfflineAssetsEnabled(): Boolean {
        return getPolicy("nodeapiofflineassetsenabled", false)
    }

    /**
     * Returns absent when nothing was saved; stored text that is not valid JSON throws instead of
     * returning absent.
     */
    fun optionalPoliciesFromDisk(): Optional<JSONObject> {
        val fromDiscString = sharedPreferences.getString(PREF_KEY, null)
        if (fromDiscString != null) {
            try {
                return Optional.of(JSONObject(fromDiscString))
            } catch (e: JSONException) {
                // This really shouldn't happen unless there's a cockup in our saving
                throw RuntimeException("Unable to parse policiesAsync from data on disc!", e)
            }
        }

        return Optional.absent()
    }

    /**
     * A failure such as no stored policies (get() on absent) or a missing key (JSONObject.get
     * throws) yields defaultValue.
     */
    fun <T> getPolicy(key: String, defaultValue: T): T {
        try {
            val policies = optionalPoliciesFromDisk().get()
            val result = policies.get(key)
            return result as T
        } catch (t: Throwable) {
            return defaultValue
        }
    }

    private fun getPoliciesFromNetworkAndPersistToDiskAsync(callback: PolicyEngineCallback) {
        scope.launch(ioDispatcher) {
            var completed = false
            // Sets completed before delegating, so an exception thrown inside the downstream
            // callback, such as the disk fallback, is caught below but not sent to the callback a
            // second time.
            val once = object : PolicyEngineCallback {
                override fun onCompleted(result: JSONObject?, failure: Throwable?) {
                    completed = true
                    callback.onCompleted(result, failure)
                }
            }
            try {
                // Null means no usable version appeared within the 5000 ms wait.
                val webAppVersionWithVPrefix = waitForWebAppVersionWithTimeout()
                if (webAppVersionWithVPrefix == null) {
                    reportPoliciesSyncFailed(
                        action = "sync-failed-missing-webapp-version",
                        properties = mutableMapOf("timeoutMs" to WEB_APP_VERSION_WAIT_TIMEOUT_MS)
                    )
                    once.onCompleted(
                        null,
                        RuntimeException("Unable to request policies due to missing web app version")
                    )
                    return@launch
                }

                val displayMetrics = context.resources.displayMetrics
                // Screen height in dp, for example 2400 px at density 3.0 gives 800.
                val dpHeight = (displayMetrics.heightPixels / displayMetrics.density).roundToInt()

                val policies = policyEngineService.get()
                val response = policies.policies(
                    webAppVersionWithVPrefix,
                    dpHeight,
                    FRUITCAKE_QUERY_VALUE,
                    VersionsUtils.getAndroidAppSemVer(context)
                )
                // Only exactly 200 is accepted; any other code, including other 2xx codes, is
                // reported as a failure with the code in the message.
                if (response.code() == 200) {
                    response.body()?.let {
                        // Saving also completes the callback with the same object.
                        savePoliciesToDisk(it, once)
                    } ?: once.onCompleted(
                        null,
                        RuntimeException("Empty body for policiesAsync")
                    )
                } else {
                    once.onCompleted(
                        null,
                        RuntimeException("Response code for policiesAsync: ${response.code()}")
                    )
                }

            } catch (t: Throwable) {
                // Any exception from the wait, the request or the save is passed to the callback,
                // unless the callback has already been invoked.
                if (!completed) callback.onCompleted(null, t)
            }
        }
    }

    internal fun trackAppsFlyerPolicyTelemetry(
        result: JSONObject?,
        failure: Throwable?,
        networkFailure: Throwable? = null,
        source: String
    ) {
        // Available requires both a result and no failure.
        val available = result != null && failure == null
        // optString turns the value into text, so both boolean true and the string "true" count as
        // enabled; a null result gives false.
        val policyEnabled = result?.optString("appsflyersdk") == "true"
        val properties = mutableMapOf<String, Any>(
            "telemetryVersion" to 1,
            "stage" to "policy_sync",
            "outcome" to if (available) "available" else "unavailable",
            "policiesPresent" to available,
            "policyEnabled" to policyEnabled,
            "policySource" to source
        )
        if (failure != null) {
            // Only the simple class name is sent, for example RuntimeException, not the message.
            properties["failureType"] = failure::class.java.simpleName
        }
        if (networkFailure != null) {
            properties["networkFailureType"] = networkFailure::class.java.simpleName
        }
        Spoor.track(
            NonUIEvent(
                "apps-flyer-telemetry",
                "apps-flyer-policy",
                properties
            )
        )
    }

    private suspend fun waitForWebAppVersionWithTimeout(): String? {
        // Times out after 5000 ms; at 50 ms per poll that is about 100 reads of the asset version.
        return withTimeoutOrNull(WEB_APP_VERSION_WAIT_TIMEOUT_MS) {
            waitUntilWebAppVersionAvailable()
        }
    }

    private suspend fun waitUntilWebAppVersionAvailable(): String {
        while (true) {
            val rawVersion = VersionsUtils.getAssetVersion(context).trim()
            // A blank or "unknown" version means the assets are not ready yet, so polling
            // continues.
            if (rawVersion.isNotEmpty() && rawVersion != UNKNOWN_ASSET_VERSION) {
                return rawVersion.withVersionPrefix()
            }
            delay(WEB_APP_VERSION_POLL_INTERVAL_MS)
        }
    }

    private fun reportPoliciesSyncFailed(action: String, properties: Map<String, Any>) {
        // For example, action sync-failed-missing-webapp-version with timeoutMs 5000 records
        // "policies/sync-failed-missing-webapp-version: timeoutMs=5000" as a non-fatal exception.
        val propertiesText = properties.entries.joinToString(",") { (key, value) ->
            "$key=$value"
        }
        FirebaseCrashlytics.getInstance().recordException(
            Exception("policies/$action: $propertiesText")
        )
    }

    /**
     * Reads the policies saved on disk and passes them, or a failure, to the callback.
     */
    internal fun getPoliciesFromDisk(callback: PolicyEngineCallback) {
        // Unlike the network path, a parse failure is thrown to the caller, not passed to the
        // callback.
        val fromDiscString = sharedPreferences.getString(PREF_KEY, null)
        if (fromDiscString != null) {
            try {
                val policies = JSONObject(fromDiscString)
                callback.onCompleted(policies, null)
            } catch (e: JSONException) {
                // This really shouldn't happen unless there's a cockup in our saving
                throw RuntimeException("Unable to parse policiesAsync from data on disc!", e)
            }
        } else {
            callback.onCompleted(null, RuntimeException("No policiesAsync on disc"))
        }
    }

    private fun savePoliciesToDisk(policies: JSONObject, callback: PolicyEngineCallback) {
        // apply() writes to disk asynchronously but updates the in-memory preferences at once, so
        // getPolicy sees the new values immediately.
        sharedPreferences.edit().putString(PREF_KEY, policies.toString()).apply()
        callback.onCompleted(policies, null)
    }

    companion object {
        /**
         * Single storage slot for the whole policies JSON, shared by the save and every read.
         */
        private const val PREF_KEY = "c1d5ecfa-350f-4c4a-bc8f-04d9094e8eae"
        /**
         * Sent as a fixed query value with every policies request.
         */
        private const val FRUITCAKE_QUERY_VALUE = "yes"
        private const val WEB_APP_VERSION_WAIT_TIMEOUT_MS = 5_000L
        private const val WEB_APP_VERSION_POLL_INTERVAL_MS = 50L
        private const val UNKNOWN_ASSET_VERSION = "unknown"
    }

    /**
     * Each call from this class passes either a non-null result with a null failure, or a null
     * result with a failure.
     */
    interface PolicyEngineCallback {
        fun onCompleted(result: JSONObject?, failure: Throwable?)
    }
}
