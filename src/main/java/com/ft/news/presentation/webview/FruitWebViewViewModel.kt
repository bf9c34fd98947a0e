/*
 * Backs a screen hosting the web app. It keeps a `UiState` snapshot built from authentication,
 * hosts and stored policies, and registers the injected bridge handlers on `wrapperBridge`. It
 * sends outbound messages to the page by firing one-off handlers on that bridge. Work that may
 * block, such as reading topics or calling the API, runs on `ioDispatcher`, and each outbound
 * handler it starts from a coroutine is fired back on `mainDispatcher`. The snapshot is filled
 * once during construction and only changes when `refreshState` is called again, so callers must
 * refresh it before relying on newer login or endpoint state.
 */
package com.ft.news.presentation.webview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ft.news.data.api.AppApiService
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.data.networking.CookiesHelper
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.domain.notifications.TopicSubscriptionHelper
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.domain.policyengine.pullToRefreshExcludedRoutes
import com.ft.news.domain.policyengine.isPullToRefreshEnabled
import com.ft.news.domain.structure.StructureManager
import com.ft.news.domain.sync.SyncType
import com.ft.news.presentation.bridge.WrapperBridge
import com.ft.news.presentation.main.AudioNotificationHelperWeb
import com.ft.news.presentation.main.QaToolHelper
import com.ft.news.presentation.webview.bridge.AbstractBridgeGetHandler
import com.ft.news.presentation.webview.bridge.inbound.AbstractBridgeInboundHandler
import com.ft.news.presentation.webview.bridge.outbound.NotificationsUpdateOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.SendFeedbackOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.ShowPullToRefreshOverlayOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.TimeSincePullToRefreshEnabledOutboundHandler
import com.google.common.base.Optional
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.Lazy
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

class FruitWebViewViewModel @Inject constructor(
    internal val wrapperBridge: WrapperBridge,
    private val authenticationManager: AuthenticationManager,
    private val cookiesHelper: CookiesHelper,
    private val getHandlers: Set<@JvmSuppressWildcards AbstractBridgeGetHandler>,
    private val inboundHandlers: Set<@JvmSuppressWildcards AbstractBridgeInboundHandler>,
    private val topicSubscriptionHelper: TopicSubscriptionHelper,
    @param:IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @param:MainDispatcher private val mainDispatcher: CoroutineDispatcher,
    private val audioNotificationHelperWeb: AudioNotificationHelperWeb,
    private val hostManager: HostsManager,
    private val structureManager: StructureManager,
    private val policyEngineHelper: PolicyEngineHelper,
    private val appApiService: Lazy<AppApiService>,
    private val kv: KeyValueStore,
    private val startContentUpdate: (SyncType, Boolean) -> Unit,
) : ViewModel() {

    /**
     * Only `refreshState` writes this, replacing the whole snapshot. Because `UiState` is a data
     * class, collectors are not re-notified when a refresh yields an equal value.
     */
    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState

    fun isAudioPlaying(): Boolean = audioNotificationHelperWeb.isPlaying()

    // Reads the gift article flag from the stored policies; false when absent or unreadable
    private fun readGiftArticleEnabled(): Boolean {
        try {
            val optional: Optional<JSONObject> = policyEngineHelper.optionalPoliciesFromDisk()
            if (optional.isPresent) {
                // `optBoolean` falls back to false when the key is missing or holds a value that
                // is neither a boolean nor a "true"/"false" string.
                return optional.get().optBoolean("giftarticle", false)
            }
        } catch (e: RuntimeException) {
        }
        return false
    }

    /**
     * Reads every field fresh on each call. `fetchAppInstantStatus` decides from this snapshot, so
     * a login that happens after the last refresh is not seen there until this runs again.
     */
    fun refreshState() {
        _uiState.value = UiState(
            isUserLoggedIn = authenticationManager.isUserLoggedIn(),
            baseUrl = hostManager.getBaseUrl(),
            isApiEndpointSet = hostManager.isApiEndpointSet(),
            isGiftArticleEnabled = readGiftArticleEnabled(),
            isPullToRefreshEnabled = policyEngineHelper.isPullToRefreshEnabled(),
            pullToRefreshExcludedRoutes = policyEngineHelper.pullToRefreshExcludedRoutes
        )
    }

    fun getQaToolUrl(): String = QaToolHelper.getQaToolUrl(hostManager)

    fun onLoginRequested() {
        authenticationManager.displayLogin()
    }

    /**
     * Must be paired with `unregisterAllBridgeHandlers` over the same injected sets. Get providers
     * are keyed by each handler's own `key`.
     */
    fun registerAllBridgeHandlers() {
        getHandlers.forEach { wrapperBridge.setGetProvider(it.key, it) }
        inboundHandlers.forEach { wrapperBridge.registerInboundListener(it) }
    }

    fun unregisterAllBridgeHandlers() {
        getHandlers.forEach { wrapperBridge.unsetGetProvider(it.key, it) }
        inboundHandlers.forEach { wrapperBridge.unregisterInboundListener(it) }
    }

    fun registerStructureListener(listener: StructureManager.StructureUpdatesListener) {
        structureManager.registerUpdateListener(listener)
    }

    fun unregisterStructureListener(listener: StructureManager.StructureUpdatesListener) {
        structureManager.unregisterUpdateListener(listener)
    }

    /**
     * Produces at most two keys. `userId` is added only for a logged-in user. Putting a null value
     * into an org.json object removes the key, so `spoorId` is absent when no cookie named
     * "spoor-id" exists for the domain.
     */
    internal fun getPullToRefreshOverlayData() =
        JSONObject().apply {
            if (authenticationManager.isUserLoggedIn()) {
                put("userId", authenticationManager.currentUserUuid)
            }
            put(
                "spoorId",
                cookiesHelper.getCookies("*.newsapp.example")
                    .firstOrNull { it.name == "spoor-id" }?.value
            )
        }

    fun showPullToRefreshOverlayMessage() {
        // The page receives the overlay data as the single element of a JSON array.
        ShowPullToRefreshOverlayOutboundHandler(
            wrapperBridge,
            JSONArray().put(getPullToRefreshOverlayData())
        ).fire()
    }

    private suspend fun getFirebaseTopics() =
        topicSubscriptionHelper.activeFirebaseTopics().let { topicSubscriptionHelper.convertFirebaseTopicsToJsonArray(it) }

    /**
     * Topics are read on the IO dispatcher, and any failure there replaces them with an empty
     * array so feedback is still sent. Only when `isDebug` is true and `token` is non-null is the
     * token appended as the last element. For example, topics ["a"] with token "t" become
     * ["a","t"].
     */
    fun onFireFeedback(token: String?, isDebug: Boolean) {
        viewModelScope.launch(ioDispatcher) {
            val firebaseDeviceStateAndTopics = runCatching {
                getFirebaseTopics().apply {
                    if (isDebug && token != null) {
                        put(token)
                    }
                }
            }.getOrDefault(JSONArray())
            withContext(mainDispatcher) {
                SendFeedbackOutboundHandler(
                    wrapperBridge,
                    firebaseDeviceStateAndTopics
                ).fire()
            }
        }
    }

    fun onTriggerContentUpdate(syncType: SyncType, skipStructure: Boolean) {
        startContentUpdate(syncType, skipStructure)
    }

    /**
     * Does nothing unless the current snapshot has both an API endpoint and a logged-in user.
     */
    fun fetchAppInstantStatus() = _uiState.value.run {
        if (isApiEndpointSet && isUserLoggedIn) {
            viewModelScope.launch(ioDispatcher) {
                // The outer `runCatching` silently drops failures of the network call itself. A
                // null body is reported to Crashlytics instead.
                runCatching {
                    val response = appApiService.get().getAppInstantStatus()
                    response.body()?.let {
                        runCatching {
                            replaceOldInstant(response)
                        }.onFailure {
                            // Only JSON parsing problems inside `replaceOldInstant` are reported.
                            // Other failures there are swallowed.
                            if (it is JSONException) {
                                recordToCrashlytics(it)
                            }
                        }
                    } ?: FirebaseCrashlytics.getInstance()
                        .recordException(Exception("MyFT Instant Alert: api returned null"))
                }
            }
        }
    }

    private fun recordToCrashlytics(json: JSONException) =
        FirebaseCrashlytics.getInstance()
            .recordException(Exception("MyFT Instant Alert notifications setting not synchronised with news.example because of a json exception: ${json.message}"))

    /**
     * Syncs the stored instant-alert preference with the server. `getJSONObject` throws
     * `JSONException` when "message" is missing, which the caller records. The store is written
     * only when the values differ. For example, stored false and API true writes true, while true
     * and true leaves the store untouched.
     */
    private fun replaceOldInstant(response: Response<JSONObject?>) =
        kv.getBoolean("SettingsConstants.PREF_PUSH_MY_FT", false).let { settingsState ->
            response.body()?.getJSONObject("message")?.getBoolean("instant")?.let { apiData ->
                if (apiData != settingsState) {
                    kv.putBoolean("SettingsConstants.PREF_PUSH_MY_FT", apiData)
                }
            }
        }

    fun sendStoredFirebaseTopicsToWebApp() {
        viewModelScope.launch(ioDispatcher) {
            // The page receives `{"activeFirebaseSubscriptions": [...]}` wrapped in a one-element
            // array. Unlike `onFireFeedback`, this path has no fallback when reading topics fails.
            val firebaseDeviceStateAndTopics = JSONObject()
                .put("activeFirebaseSubscriptions", getFirebaseTopics())
            withContext(mainDispatcher) {
                NotificationsUpdateOutboundHandler(
                    wrapperBridge,
                    JSONArray().put(firebaseDeviceStateAndTopics)
                ).fire()
            }
        }
    }

    /**
     * elapsedMillis is converted to whole days and sent under "daysSincePTREnabled".
     */
    fun sendTimeSincePTREnabledToWebApp(elapsedMillis: Long) {
        // `toDays` truncates toward zero, so 172,800,000 ms sends 2, while 86,399,999 ms, just
        // under a day, sends 0.
        TimeSincePullToRefreshEnabledOutboundHandler(
            wrapperBridge,
            JSONArray().put(JSONObject().put("daysSincePTREnabled", TimeUnit.MILLISECONDS.toDays(elapsedMillis)))
        ).fire()
    }

    /**
     * These defaults only exist until `init` replaces them during construction.
     */
    data class UiState(
        val isUserLoggedIn: Boolean = false,
        val baseUrl: String = "",
        val isApiEndpointSet: Boolean = false,
        val isGiftArticleEnabled: Boolean = false,
        val isPullToRefreshEnabled: Boolean = false,
        val pullToRefreshExcludedRoutes: List<String> = emptyList()
    )

    /**
     * Must stay below the `_uiState` declaration, because property initializers and `init` blocks
     * run in source order and `refreshState` writes to `_uiState`.
     */
    init {
        refreshState()
    }
}
