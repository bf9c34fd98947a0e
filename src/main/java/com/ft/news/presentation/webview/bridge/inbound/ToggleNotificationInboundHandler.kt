/*
 * Applies a toggleNotification message to a boolean in the default SharedPreferences, keyed by
 * PushServicesHelper.serviceToPrefKey for the given service type. Payload and lookup failures are
 * recorded to Crashlytics and swallowed, so the caller sees no error. Only an unsupported version
 * is both recorded and thrown.
 */
package com.ft.news.presentation.webview.bridge.inbound

import android.content.Context
import androidx.preference.PreferenceManager
import com.ft.news.presentation.webview.bridge.PushServicesHelper
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.google.common.collect.Sets
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONArray
import org.json.JSONException
import javax.inject.Inject

class ToggleNotificationInboundHandler @Inject constructor(private val context: Context) : AbstractBridgeInboundHandler() {

    override fun handleOnFire(version: Int, args: JSONArray) {
        val crashlytics = FirebaseCrashlytics.getInstance()

        when (version) {
            1 -> {
                try {
                    val state = args.getJSONObject(0).getBoolean("state")
                    val type = args.getJSONObject(0).getString("type")
                    val serviceKey = PushServicesHelper.serviceToPrefKey(type)
                    // A key that was never written reads as false.
                    val currentServiceState = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(serviceKey, false)

                    // The preference is written only when the value differs, so repeating the
                    // current state causes no write.
                    if (currentServiceState != state) {
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(serviceKey, state).apply()
                    }
                } catch (e: JSONException) {
                    // A missing "state" or "type", or a bad first argument, records this fixed
                    // message instead of the JSON error. The preference is left unchanged.
                    crashlytics.recordException(
                        Exception("toggleNotification handler's data parameter should specify a service type and state (i.e.: {'type': 'breaking_news', 'state': true}")
                    )
                } catch (e: Exception) {
                    // Any other exception raised in the block, including one from
                    // serviceToPrefKey, is recorded and not rethrown.
                    crashlytics.recordException(e)
                }
            }
            else -> {
                val exception = UnsupportedBridgeVersionException(version)
                crashlytics.recordException(exception)
                // Recorded first, so the report exists even if the caller handles the throw.
                throw exception
            }
        }
    }

    override fun getKeys(): Set<String> {
        return Sets.newHashSet("toggleNotification")
    }
}
