/*
 * Answers the bridge's "areNotificationsEnabledFor" query by turning the request's service type
 * into a preference key via PushServicesHelper and reading that flag from the default shared
 * preferences. Only version 1 is served; any other version is reported to Crashlytics and thrown.
 */
package com.ft.news.presentation.webview.bridge

import android.content.Context
import androidx.preference.PreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

class AreNotificationsEnabledForHandler @Inject constructor(private val context: Context) : AbstractBridgeGetHandler() {

    override fun getKey() = "areNotificationsEnabledFor"

    override fun handle(version: Int, data: JSONObject): Boolean {
        val crashlytics = FirebaseCrashlytics.getInstance()
        if (version != 1) {
            throw UnsupportedBridgeVersionException(version).also { crashlytics.recordException(it) }
        }

        try {
            val type = data.getString("type")
            val prefsKey = PushServicesHelper.serviceToPrefKey(type)

            // A missing "type" or an unknown service is reported and falls through to false, as
            // does a key that was never stored.
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(prefsKey, false)
        } catch (e: JSONException) {
            crashlytics.recordException(Exception(key + " handler's data parameter should specify a service type (i.e.: {\'type\': \'breaking_news\'}"))
        } catch (e: Exception) {
            crashlytics.recordException(e)
        }
        return false
    }
}
