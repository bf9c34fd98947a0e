// Stand-in for the AppsFlyer attribution SDK (com.appsflyer:af-android-sdk): the served versions lack the
// 4-argument AppsFlyerConsent the app uses, and attribution is an outside service. It keeps what the app
// hands it (key, listener, events, consent, ids) so that a run or a test can read it; it sends nothing.
package com.appsflyer

import android.content.Context
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.appsflyer.deeplink.DeepLinkListener
import java.util.UUID

class AppsFlyerLib private constructor() {
    class LoggedEvent(val name: String, val values: Map<String, Any?>)

    var devKey: String? = null; private set
    var conversionListener: AppsFlyerConversionListener? = null; private set
    var deepLinkListener: DeepLinkListener? = null; private set
    var consent: AppsFlyerConsent? = null; private set
    var customerUserId: String? = null; private set
    var oneLinkDomains: List<String> = emptyList(); private set
    var uninstallToken: String? = null; private set
    var started = false; private set
    private var stopped = false
    private val uid = UUID.randomUUID().toString()
    val events = mutableListOf<LoggedEvent>()

    fun setDebugLog(enabled: Boolean) {}

    fun setOneLinkCustomDomain(vararg domains: String) { oneLinkDomains = domains.toList() }

    fun init(key: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        devKey = key
        conversionListener = listener
        return this
    }

    /** Starts unless stopped; with no server to reach, a start succeeds at once. */
    fun start(context: Context, key: String, listener: AppsFlyerRequestListener?) {
        if (stopped) return listener?.onError(41, "SDK is stopped") ?: Unit
        devKey = key
        started = true
        listener?.onSuccess()
    }

    fun stop(shouldStop: Boolean, context: Context) {
        stopped = shouldStop
        if (shouldStop) started = false
    }

    fun isStopped(): Boolean = stopped

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any?>?) {
        if (!stopped) events += LoggedEvent(eventName, eventValues.orEmpty())
    }

    fun setCustomerUserId(id: String?) { customerUserId = id }

    fun setConsentData(consent: AppsFlyerConsent) { this.consent = consent }

    fun updateServerUninstallToken(context: Context, token: String) { uninstallToken = token }

    fun subscribeForDeepLink(listener: DeepLinkListener) { deepLinkListener = listener }

    fun getAppsFlyerUID(context: Context): String = uid

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
