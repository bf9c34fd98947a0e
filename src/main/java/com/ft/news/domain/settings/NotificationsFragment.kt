/*
 * Shows the notification settings screen from an XML preference resource and keeps it in step with
 * a master notifications preference. Injection comes from the hosting
 * NotificationsSettingsActivity's settings component inside onCreatePreferences, so the injected
 * fields are filled only after that callback runs. Every top-level preference is enabled or
 * disabled together whenever the shared preference key "SettingsConstants.PREF_NOTIFICATIONS_ON"
 * changes. The instant-alerts row gets a summary chosen from on-disk policies. Clicking that row
 * sends its stored value to a remote API on an app-scoped IO coroutine, and non-200 responses are
 * reported to Crashlytics. A warning dialog opens at creation when notifications are off at system
 * level.
 */
package com.ft.news.domain.settings

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.Preference.OnPreferenceClickListener
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.ft.news.R
import com.ft.news.data.api.AppApiService
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.shared.dagger.AppScope
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.ViewEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.Response

class NotificationsFragment : PreferenceFragmentCompat(),
    OnSharedPreferenceChangeListener, OnPreferenceClickListener {
    @JvmField
    @Inject
    var notificationsSettingsHelper: NotificationsSettingsHelper? = null

    @JvmField
    @Inject
    var policyEngineHelper: PolicyEngineHelper? = null

    @JvmField
    @Inject
    var authenticationManager: AuthenticationManager? = null

    @Inject
    @IoDispatcher
    lateinit var dispatcher: CoroutineDispatcher

    @Inject
    @AppScope
    lateinit var scope: CoroutineScope

    @JvmField
    @Inject
    var appApiService: Lazy<AppApiService>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must follow super.onCreate, because PreferenceFragmentCompat calls
        // onCreatePreferences from there, and that is where the helper this method dereferences
        // gets injected.
        showWarningWhenNotificationsDisabledSystemLevel()
    }

    override fun onResume() {
        super.onResume()

        val pushMyFtPreference =
            findPreference<Preference>("com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SHOW_NOTIFICATIONS")
        // This runs on every resume, so a login or logout done on another screen changes the row's
        // visibility on return. A null manager hides it.
        pushMyFtPreference?.isVisible = authenticationManager?.isUserLoggedIn() ?: false
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreatePreferences so a destroyed fragment no longer
        // reacts to the master key.
        PreferenceManager.getDefaultSharedPreferences(requireContext())
            .unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    private fun showWarningWhenNotificationsDisabledSystemLevel() {
        val alertDialog =
            childFragmentManager.findFragmentByTag(WARNING_DIALOG_TAG)
        // After a configuration change the child fragment manager restores an already shown dialog
        // under this tag, so the check stops a second copy from being stacked on top.
        if (alertDialog == null) {
            if (!notificationsSettingsHelper!!.isNotificationEnabledSystemLevel) {
                WarningDialogFragment().show(childFragmentManager, WARNING_DIALOG_TAG)
            }
        }
    }


    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The settings activity must be an instance of NotificationsSettingsActivity and so
        // must have its component be a SettingsComponent.
        val settingsActivity =
            activity as NotificationsSettingsActivity
        // Injection has to happen before updateAllNotificationsCheckableState below, which
        // dereferences the helper with !!.
        settingsActivity.settingsComponent?.inject(this)

        setPreferencesFromResource(R.xml.settings_notifications, rootKey)
        // Register onSharedPreferenceChangedListener for updating all of the fragment
        // checkables when the master switch state has changed.
        PreferenceManager.getDefaultSharedPreferences(requireContext())
            .registerOnSharedPreferenceChangeListener(this)

        // Update checkable UI element based on the shared preferences state
        // that might have been changed by the switch checked state
        updateAllNotificationsCheckableState()

        // The summary and the click listener below are both attached to the preference under this
        // one key.
        val PREF_PUSH_MY_FT_INSTANT = "SettingsConstants.PREF_PUSH_MY_FT"
        val instantAlertsSummaryPreference = findPreference<Preference>(PREF_PUSH_MY_FT_INSTANT)
        instantAlertsSummaryPreference?.summary = getInstantAlertsSummary()
        val pushMyFtPreference = findPreference<Preference>(PREF_PUSH_MY_FT_INSTANT)
        pushMyFtPreference?.onPreferenceClickListener = this

        hideDebugPushNotificationsOption()
        Spoor.track(ViewEvent("notifications-settings"))
    }

    private fun hideDebugPushNotificationsOption() {
        val debugPref =
            preferenceScreen.findPreference<Preference>("SettingsConstants.PREF_DEBUG_PUSH_NOTIFICATIONS_ON")
        debugPref?.isVisible = false
    }

    /**
     * Returns "Get instant alerts on your myFT topics on this device." when the policies
     * on disk enable "instantalertsindicationfortopics".
     *
     * Otherwise returns "Get instant alerts on your myFT topics on this device.
     * Visit Contact Preferences on FT.com to enable alerts"
     */
    private fun getInstantAlertsSummary(): String {
        // This is null when the helper was not injected, which leads to the longer fallback text.
        val policiesFromDiskOptional = policyEngineHelper?.optionalPoliciesFromDisk()

        if (policiesFromDiskOptional != null && policiesFromDiskOptional.isPresent) {
            val policiesJson = policiesFromDiskOptional.get()
            // A missing flag counts as false, so a policies file without it also gives the longer
            // text.
            if (policiesJson.optBoolean("instantalertsindicationfortopics", false)) {
                return "Get instant alerts on your myFT topics on this device."
            }
        }
        return "Get instant alerts on your myFT topics on this device." +
                " Visit Contact Preferences on FT.com to enable alerts"
    }

    private fun updateAllNotificationsCheckableState() {
        val notificationsEnabled = notificationsSettingsHelper!!.notificationsEnabled
        // Only direct children of the screen are touched. With the master value false, each one is
        // greyed out, and true re-enables them all.
        for (i in 0 until preferenceScreen.preferenceCount) {
            val preference = preferenceScreen.getPreference(i)
            preference.isEnabled = notificationsEnabled
        }
    }

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        // Changes to any other key, and a null key, leave the enabled state alone.
        if ("SettingsConstants.PREF_NOTIFICATIONS_ON" == key) {
            updateAllNotificationsCheckableState()
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        if (preference.key == "SettingsConstants.PREF_PUSH_MY_FT") {
            if (authenticationManager!!.isUserLoggedIn()) { // sync only when user is logged in
                // The value is read on the UI thread before the coroutine starts, so the request
                // carries the value stored at click time, defaulting to false.
                val newValue = PreferenceManager.getDefaultSharedPreferences(requireContext())
                    .getBoolean("SettingsConstants.PREF_PUSH_MY_FT", false)
                // The app-level scope lets the request finish even if the fragment is destroyed
                // meanwhile, and the IO dispatcher keeps network work off the UI thread.
                scope.launch(dispatcher) {
                    var response: Response<*>? = null
                    try {
                        // A null service leaves response null, which the check below then reports.
                        response = appApiService?.get()?.setAppInstantStatus(newValue)
                    } catch (throwable: Throwable) {
                        // Sync failures are ignored
                        return@launch
                    }
                    try {
                        // Any code other than 200 is reported, so for example 201 or 204 counts as
                        // a failed sync, as does a null response.
                        if (response == null || response.code() != 200) {
                            val exception =
                                Exception("MyFT Instant Alert notifications setting not" +
                                        " synchronised with ft.com because of a network exception: ${response?.message()}")
                            FirebaseCrashlytics.getInstance().recordException(exception)
                        }
                    } catch (throwable: Throwable) {
                        // Reporting failures are ignored
                    }
                }
            }
        }
        // Returning false leaves the click unconsumed, so the preference's own click handling
        // still runs.
        return false
    }

    companion object {
        /**
         * Tag used both to show the warning dialog and to find an existing one.
         */
        private const val WARNING_DIALOG_TAG = "warning_dialog"
    }
}
