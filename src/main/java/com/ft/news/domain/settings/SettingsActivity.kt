/*
 * Builds the app's settings screen: the activity hosts one preference fragment, pads its list for
 * the system bars on newer Android, and handles Up navigation. The fragment gets its dependencies
 * injected at the start of onCreatePreferences. It then registers an account listener and a
 * shared-preferences listener, which onDestroy removes again. It adds four XML preference groups
 * into one screen, binds summaries to stored values and hides items based on stored flags and the
 * on-disk policy. Later changes flow back through the listeners: a region change starts a content
 * update, font-size key changes refresh the font list, and account changes refresh the account
 * row. Clicks on intent-backed rows open the login flow or external pages.
 */
package com.ft.news.domain.settings

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener
import android.content.ContentResolver
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NavUtils
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView

import com.ft.news.R
import com.ft.news.app.App
import com.ft.news.app.ExternalWebLinkOpener
import com.ft.news.data.api.ContentRepo
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.domain.content.article.ArticleHandler
import com.ft.news.domain.content.image.ImageSource
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.domain.settings.components.FontSizePrefs
import com.ft.news.domain.structure.StructureManager
import com.ft.news.domain.sync.ContentUpdateUtility
import com.ft.news.domain.sync.SyncSettingsHelper
import com.ft.news.domain.sync.SyncType
import com.ft.news.presentation.debuginspector.DebugInspectorDialogFragment
import com.ft.news.presentation.main.MainActivity
import com.ft.news.presentation.main.QaToolHelper
import com.ft.news.shared.dagger.AppScope
import com.ft.news.util.ClickCounter
import com.ft.news.util.VersionsUtils
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.ViewEvent
import com.google.common.base.Preconditions

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class SettingsActivity : AppCompatActivity() {

    init {
        // Runs at construction, before onCreate, and throws IllegalStateException unless
        // DefaultSettingsInitializer reports it has run, so default settings must be set up before
        // this activity can be created.
        Preconditions.checkState(DefaultSettingsInitializer.isInitialized())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment is added only on first creation; after a configuration change the fragment
        // manager restores the existing fragment, and adding another would stack a second copy
        // over android.R.id.content.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, SettingsActivityFragment())
                    .commit()
        }

        // From API 35 content can draw behind the system bars, so the listener pads the list's
        // parent itself; older versions keep the default layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(
                window.decorView
            ) { view: View, insets: WindowInsetsCompat ->
                val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)!!
                val systemBarInsets =
                    insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // The top padding is the status bar plus the action bar. For example, a 63 px bar
                // plus a 147 px action bar gives 210 px, so the first row starts below the
                // toolbar. The bottom padding clears the navigation bar.
                val toolbarTopPadding =
                    systemBarInsets.top + actionBarHeight
                (recyclerView.parent as ViewGroup).setPadding(
                    0,
                    toolbarTopPadding,
                    0,
                    systemBarInsets.bottom
                )
                // The insets are returned unconsumed, so views further down still receive them.
                insets
            }
        }
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels for the current display. For example,
     * 56dp at density 2.625 yields 147. It gives 0 when the theme does not resolve the attribute.
     */
    private val actionBarHeight: Int
        get() {
            val tv = TypedValue()
            if (theme.resolveAttribute(
                    android.R.attr.actionBarSize,
                    tv,
                    true
                )
            ) return TypedValue.complexToDimensionPixelSize(
                tv.data,
                resources.displayMetrics
            )
            return 0
        }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            // The parent comes from the activity's declared parent, and !! throws if none is
            // declared. REORDER_TO_FRONT brings an existing parent instance forward instead of
            // stacking a new one, and finish drops settings from the back stack.
            val upIntent = NavUtils.getParentActivityIntent(this)!!
            upIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            startActivity(upIntent)
            finish()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    class SettingsActivityFragment : PreferenceFragmentCompat() {
        /**
         * Listens on the default shared preferences from onCreatePreferences until onDestroy.
         * SharedPreferences holds listeners only weakly, so this field keeps it alive for the
         * fragment's lifetime.
         */
        private val mOnSharedPreferenceChangeListener: SharedPreferences.OnSharedPreferenceChangeListener =
            SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences: SharedPreferences?, key: String? ->
                when (key) {
                    "PREF_UPDATE_REGION" -> {
                        // Trigger a content update for the new region
                        scope.launch(mainDispatcher) {
                            // Runs on the main dispatcher in the app-wide scope. The update starts
                            // only when the hosts, authentication and structure managers were all
                            // injected; any null ends the coroutine without work. requireActivity
                            // needs the fragment still attached when the coroutine runs.
                            val hostManager = mHostsManager
                            if (hostManager != null) {
                                ContentUpdateUtility.startUpdateAsync(
                                    context = requireActivity(),
                                    hostsManager = hostManager,
                                    authenticationManager = mAuthenticationManager ?: return@launch,
                                    structureManager = mStructureManager ?: return@launch,
                                    syncType = SyncType.MANUAL,
                                    skipStructure = false,
                                    scope,
                                    ioDispatcher,
                                    mainDispatcher
                                )
                            }
                        }
                    }
                    "com.ft.news.core.settings.PREFS_FONT_SIZE_ENTRIES",
                    "com.ft.news.core.settings.PREFS_FONT_SIZE_VALUES",
                    "com.ft.news.core.settings.SettingsActivity.GeneralPreferenceFragment.PREF_FONT_SIZE" -> if (mFontSizePreference != null) {
                        // Any of the three font keys refreshes the list, but only after
                        // bindPreferenceSummaryToValue has stored the font preference.
                        updateFontSizeSelector()
                    }
                    else -> {}
                }
            }
        /**
         * The nullable injected fields stay null until settingsComponent injects them in
         * onCreatePreferences, so code that runs earlier sees null.
         */
        @JvmField
        @Inject
        var mAuthenticationManager: AuthenticationManager? = null
        @JvmField
        @Inject
        var mStructureManager: StructureManager? = null
        @JvmField
        @Inject
        var mHostsManager: HostsManager? = null
        @JvmField
        @Inject
        var mSyncSettingsHelper: SyncSettingsHelper? = null

        @JvmField
        @Inject
        var mContentRepo: ContentRepo? = null

        @JvmField
        @Inject
        var mExternalWebLinkOpener: ExternalWebLinkOpener? = null

        /**
         * The lateinit fields throw UninitializedPropertyAccessException if read before injection.
         */
        @Inject
        @IoDispatcher
        lateinit var ioDispatcher: CoroutineDispatcher

        @Inject
        @MainDispatcher
        lateinit var mainDispatcher: CoroutineDispatcher

        @Inject
        lateinit var articleHandler: ArticleHandler

        @Inject
        lateinit var imageSource: ImageSource

        @JvmField
        @Inject
        var policyEngineHelper: PolicyEngineHelper? = null

        /**
         * Work launched in this scope, such as the content update and cache removal, is not
         * cancelled when the fragment goes away.
         */
        @Inject
        @AppScope
        lateinit var scope: CoroutineScope
        /**
         * These references are captured by bindPreferenceSummaryToValue for their matching keys.
         * Each stays null when its key is absent from the inflated XML.
         */
        private var mSystemSyncSettingsLink: Preference? = null
        private var mFontSizePreference: Preference? = null
        private var mAccountPreference: Preference? = null
        private var mAppVersionPreference: Preference? = null
        /**
         * Kept so onDestroy can remove the same listener instance it registered.
         */
        private var mAccountsUpdateListener: FtLoginStatusChangedReceiver? = null
        private var mTrackingChangesListener: SharedPreferences.OnSharedPreferenceChangeListener? =
            null

        override fun onCreatePreferences(
            savedInstanceState: Bundle?,
            rootKey: String?
        ) {
            // Injection must come first, because every step below reads injected fields. The local
            // named activity actually holds the Application.
            val activity = requireActivity().application as App
            activity.appComponent.settingsComponent().create().inject(this)
            // Stays null when no SyncSettingsHelper was injected.
            mAccountsUpdateListener =
                mSyncSettingsHelper?.let { FtLoginStatusChangedReceiver(it) }
            // The final true asks AccountManager to report the current accounts right away. The
            // callback only changes something once mAccountPreference has been bound.
            AccountManager.get(requireActivity().applicationContext)
                .addOnAccountsUpdatedListener(mAccountsUpdateListener, null, true)
            val sharedPref =
                PreferenceManager.getDefaultSharedPreferences(
                    requireActivity().applicationContext
                )
            sharedPref.registerOnSharedPreferenceChangeListener(mOnSharedPreferenceChangeListener)
            // The four resources are appended to one screen in this order. Every key looked up
            // below must come from one of them.
            addPreferencesFromResource(R.xml.settings_audio)
            addPreferencesFromResource(R.xml.settings_general)
            addPreferencesFromResource(R.xml.settings_data_sync)

            addPreferencesFromResource(R.xml.settings_about)
            // The cookie row shows only when isUnderCCPA is true and the stored jurisdiction is
            // not "usnat". A missing jurisdiction reads as an empty string, which counts as not
            // "usnat".
            val isCCPAFlowShown = sharedPref.getBoolean("isUnderCCPA", false)
            val jurisdiction = sharedPref.getString("manage_cookie_type", "")

            val manageCookiePref = findPreference<Preference>("SettingsConstants.CCPA")
            if (manageCookiePref != null) {
                manageCookiePref.isVisible = isCCPAFlowShown && jurisdiction != "usnat"
            }


            // Select summary / changes listener for interface elements...
            bindPreferenceSummaryToValue(findPreference("PREF_UPDATE_REGION"))

            bindPreferenceSummaryToValue(findPreference("PREF_OFFLINE_READING_DOWNLOAD_OPTIONS"))
            bindPreferenceSummaryToValue(findPreference("com.ft.news.core.settings.SettingsActivity.GeneralPreferenceFragment.PREF_FONT_SIZE"))


            // Show summary for account
            bindPreferenceSummaryToValue(findPreference("com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SIGNED_IN"))
            bindPreferenceSummaryToValue(findPreference("PREF_APP_VERSION"))
            // Bind link to system account settings
            bindPreferenceSummaryToValue(findPreference(Settings.ACTION_SYNC_SETTINGS))
            // Bind link to amy audio settings
            bindPreferenceSummaryToValue(findPreference("PREF_AUDIO_ARTICLES"))

            // The !! throws if the policy helper was not injected. Audio is hidden when no policy
            // is on disk, or when experimentalamyaudio is false or absent, since optBoolean gives
            // false for a missing key. The whole parent group is hidden. If the audio row or its
            // parent is missing, the return ends onCreatePreferences early, skipping the version,
            // cache and debug steps.
            val policies = policyEngineHelper!!.optionalPoliciesFromDisk()
            // Hide the audio settings unless the experimental audio policy is enabled
            if (!policies.isPresent || (policies.isPresent && !policies.get()
                    .optBoolean("experimentalamyaudio"))
            ) {
                val audioPreference = findPreference<Preference>("PREF_AUDIO_ARTICLES") ?: return
                val audioCategory = audioPreference.parent ?: return
                audioCategory.isVisible = false
            }

            val versionPreference = findPreference<Preference>("PREF_APP_VERSION")

            if (versionPreference != null) {
                versionPreference.onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                    // The counter is created once per listener, so its state persists across
                    // clicks on this row.
                    var clickCounter = ClickCounter(1000)

                    override fun onPreferenceClick(preference: Preference): Boolean {
                        // The popup opens only when isNot(5) returns false. Both paths return
                        // false, so the preference's default click handling still runs.
                        if (clickCounter.isNot(5)) {
                            return false
                        }
                        // Choosing an environment shows the new endpoint and restarts the app so
                        // the endpoint takes effect. The cast of requireContext to
                        // AppCompatActivity holds because this fragment is hosted by
                        // SettingsActivity.
                        EnvironmentSelectorPopup(context = this@SettingsActivityFragment.requireContext()).show(
                            showQATool = true,
                            onEnvironmentChange = {
                                Toast.makeText(
                                    this@SettingsActivityFragment.requireContext(),
                                    "Using URL: ${it.appEndpoint}",
                                    Toast.LENGTH_LONG
                                ).show()
                                VersionsUtils.restartApp(requireContext())
                            },
                            onQAToolClick = {
                                QaToolHelper.launchQaTool(requireContext())
                            },
                            onDebugInspectorClick = {
                                DebugInspectorDialogFragment.show(
                                    fragmentManager = (requireContext() as AppCompatActivity).supportFragmentManager
                                )
                            }
                        )
                        return false
                    }
                }
            }

            val clearCache =
                findPreference<Preference>("PREF_CLEAR_CACHE")
            // The clear-cache row is removed from the root screen whenever the key is found.
            if (clearCache != null) {
                preferenceScreen.removePreference(clearCache)
            }

            // Debug preferences are never shown
            val debugCategory =
                findPreference<Preference>("DEBUG_PREFS_CATEGORY") as PreferenceCategory
            debugCategory.removePreference(debugCategory)
            preferenceScreen.removePreference(debugCategory)
        }

        /**
         * Sets the shared change listener, then runs it once with the stored value. The audio key
         * is read as a boolean defaulting to true; every other key is read as a string defaulting
         * to "". For example, a stored region value makes the listener show that value's list
         * label. Afterwards the preference is kept for four keys, and the font and version rows
         * are refreshed at once.
         */
        private fun bindPreferenceSummaryToValue(preferenceInstance: Preference?) {
            if (preferenceInstance == null) {
                return
            }
            // Set the listener to watch for value changes.
            preferenceInstance.onPreferenceChangeListener = mBindPreferenceSummaryToValueListener
            // Trigger the listener immediately with the preference's
            // current value.
            if (preferenceInstance.key == "PREF_AUDIO_ARTICLES") {
                mBindPreferenceSummaryToValueListener.onPreferenceChange(
                    preferenceInstance,
                    PreferenceManager.getDefaultSharedPreferences(
                        preferenceInstance.context
                    )
                        .getBoolean(
                            preferenceInstance.key,
                            true
                        )
                )
            } else {
                mBindPreferenceSummaryToValueListener.onPreferenceChange(
                    preferenceInstance,
                    PreferenceManager.getDefaultSharedPreferences(
                        preferenceInstance.context
                    )
                        .getString(
                            preferenceInstance.key, ""
                        )
                )
            }
            if (preferenceInstance.key == "com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SIGNED_IN") {
                mAccountPreference = preferenceInstance
            } else if (preferenceInstance.key == Settings.ACTION_SYNC_SETTINGS) {
                mSystemSyncSettingsLink = preferenceInstance
            } else if (preferenceInstance.key == "com.ft.news.core.settings.SettingsActivity.GeneralPreferenceFragment.PREF_FONT_SIZE") {
                mFontSizePreference = preferenceInstance
                updateFontSizeSelector()
            } else if (preferenceInstance.key == "PREF_APP_VERSION") {
                mAppVersionPreference = preferenceInstance
                updateAppVersionPreference()
            }
        }

        /**
         * Builds the summary as "appVersion - assetVersion" and appends " (type)" only when an
         * asset type exists. For example, A, B and T give "A - B (T)", while a null type gives "A
         * - B".
         */
        private fun updateAppVersionPreference() {
            if (mAppVersionPreference == null) {
                return
            }

            val androidAppVersion =
                VersionsUtils.getAndroidAppVersion(requireContext())
            val assetVersion =
                VersionsUtils.getAssetVersion(requireContext())
            val assetType =
                VersionsUtils.getAssetType(requireContext())
            var appVersionStr = "$androidAppVersion - $assetVersion"

            if (assetType != null) {
                appVersionStr += " ($assetType)"
            }

            mAppVersionPreference!!.summary = appVersionStr
        }

        /**
         * Always returns true, so every new value is accepted and saved. For the account row,
         * title and summary follow the signed-in state, and a "Subscribed" level is shown as
         * "Standard". A user object without "user" or "level" turns the JSONException into a
         * RuntimeException. A list row shows the label for its value, or no summary when the value
         * is not listed. The system sync link keeps its XML summary, and other rows show the raw
         * value, such as "true" for audio.
         */
        private val mBindPreferenceSummaryToValueListener =
            Preference.OnPreferenceChangeListener { preference: Preference, value: Any ->
                val stringValue = value.toString()
                if (preference.key == "com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SIGNED_IN") {
                    val stringTitle: String
                    val stringSummary: String
                    val userObject =
                        mAuthenticationManager?.currentUserObject
                    if (userObject == null) {
                        stringTitle =
                            preference.context.resources.getString(R.string.settings_account_title_off)
                        stringSummary =
                            preference.context.resources.getString(R.string.settings_account_summary_off)
                    } else {
                        try {
                            val userData = userObject.getJSONObject("user")
                            stringTitle =
                                preference.context.resources.getString(R.string.settings_account_title_on)
                            stringSummary = String.format(
                                preference.context.resources.getString(R.string.settings_account_summary_on),
                                userData.getString("level")
                                    .replace("Subscribed", "Standard")
                            )
                        } catch (e: JSONException) {
                            throw RuntimeException(e)
                        }
                    }
                    preference.title = stringTitle
                    preference.summary = stringSummary
                } else if (preference is ListPreference) {
                    val listPreference = preference
                    val index = listPreference.findIndexOfValue(stringValue)
                    listPreference.summary =
                        if (index >= 0) listPreference.entries[index] else null
                } else if (preference.key != Settings.ACTION_SYNC_SETTINGS) {
                    preference.summary = stringValue
                }
                true
            }

        /**
         * The cast throws if the font row is not a ListPreference. Until FontSizePrefs has
         * entries, the row is disabled and shows a hint. Otherwise the summary shows the stored
         * string itself rather than its list label.
         */
        private fun updateFontSizeSelector() {
            val fontSizePrefs =
                (if (mFontSizePreference == null) null else FontSizePrefs.getInstance(
                    mFontSizePreference!!.context
                ))
            if (fontSizePrefs != null && !fontSizePrefs.entries.isNullOrEmpty()) {
                // FontSizePrefs holds the web app's font keys as its entries and their names as
                // its values: the list shows the names and stores a key, as the web app sets it.
                val entries = fontSizePrefs.values
                val values = fontSizePrefs.entries
                val fontSizePreferenceList = mFontSizePreference as ListPreference
                val sharedPref =
                    PreferenceManager.getDefaultSharedPreferences(
                        fontSizePreferenceList.context
                    )
                fontSizePreferenceList.entries = entries
                fontSizePreferenceList.entryValues = values
                fontSizePreferenceList.summary =
                    sharedPref.getString("com.ft.news.core.settings.SettingsActivity.GeneralPreferenceFragment.PREF_FONT_SIZE", null)
            } else {
                mFontSizePreference?.isEnabled = false
                mFontSizePreference?.summary = "Launch an article to enable this option"
            }
        }

        override fun onStart() {
            super.onStart()
            // Records a "settings" view event each time the fragment becomes visible, including on
            // return from another screen.
            Spoor.track(ViewEvent("settings", emptyMap()))
        }

        override fun onPause() {
            super.onPause()
            PreferenceManager.getDefaultSharedPreferences(requireActivity())
                .unregisterOnSharedPreferenceChangeListener(
                    mTrackingChangesListener
                )
        }

        /**
         * Removes the account listener and the shared-preferences listener registered in
         * onCreatePreferences, using the same instances and the application context.
         */
        override fun onDestroy() {
            super.onDestroy()
            AccountManager.get(requireActivity().applicationContext)
                .removeOnAccountsUpdatedListener(mAccountsUpdateListener)
            PreferenceManager.getDefaultSharedPreferences(
                requireActivity().applicationContext
            )
                .unregisterOnSharedPreferenceChangeListener(
                    mOnSharedPreferenceChangeListener
                )
        }

        override fun onResume() {
            super.onResume()
            // Recomputed on every resume, so turning global auto-sync on or off in system settings
            // updates the warning when the user returns. The sync link shows the warning icon only
            // while auto-sync is off.
            val warnings = !ContentResolver.getMasterSyncAutomatically() &&
                    mSystemSyncSettingsLink != null
            val warningIcon =
                ContextCompat.getDrawable(requireActivity(), R.drawable.ic_preferences_warning)
            mSystemSyncSettingsLink?.icon = if (warnings) warningIcon else null

            val sharedPref =
                PreferenceManager.getDefaultSharedPreferences(
                    requireActivity()
                )
            // The cookie row's title comes from the stored manage_cookie_title, with "Manage
            // Cookies" when none is stored.
            val optionTitle = sharedPref.getString("manage_cookie_title", "Manage Cookies")

            val manageCookie = findPreference<Preference>("MANAGE_COOKIE")

            manageCookie?.title = optionTitle


        }

        /**
         * Rows without an intent or action return false, so default handling continues. Returning
         * true for a known action marks the click handled, so the framework does not also launch
         * the row's intent. When signed out, DISPLAY_LOGIN opens MainActivity and asks the
         * authentication manager to show login; when signed in, it opens the account page
         * externally.
         */
        override fun onPreferenceTreeClick(preference: Preference): Boolean {

            val preferenceIntent = preference.intent
            if (preferenceIntent == null || preference.intent == null || preferenceIntent.action == null) {
                return false
            }
            when (preferenceIntent.action) {
                "DISPLAY_LOGIN" -> {
                    if (mAuthenticationManager?.currentAccount == null) {
                        startActivity(Intent(requireContext(), MainActivity::class.java))
                        mAuthenticationManager?.displayLogin()
                    } else {
                        openExternalLink(DISPLAY_LOGIN_URL)
                    }
                    return true
                }

                "DISPLAY_CONTACT_PREFERENCES" -> {
                    return openExternalLink(DISPLAY_CONTACT_PREFERENCES_URL)
                }

                "DISPLAY_PRIVACY_SETTINGS" -> {
                    return openExternalLink(DISPLAY_PRIVACY_SETTINGS_URL)
                }
            }
            return false
        }

        /**
         * The !! throws if the opener was not injected. It always returns true, so callers can
         * return its result as handled.
         */
        private fun openExternalLink(url: String): Boolean {
            mExternalWebLinkOpener!!.openExternalLink(requireActivity(), url, true)
            return true
        }

        /**
         * Being inner gives access to the fragment's fields. The init writes the given helper,
         * which came from mSyncSettingsHelper, back into that field.
         */
        inner class FtLoginStatusChangedReceiver(syncSettingsHelper: SyncSettingsHelper) :
            OnAccountsUpdateListener {
            init {
                mSyncSettingsHelper = syncSettingsHelper
            }

            override fun onAccountsUpdated(accounts: Array<Account>) {
                // Any account change re-runs the account branch of the summary listener. That
                // branch ignores the passed value and reads the current user instead.
                mAccountPreference?.let { mBindPreferenceSummaryToValueListener.onPreferenceChange(it, "") }
            }
        }

        companion object {
            /**
             * Removes stored articles and images on the IO dispatcher in the app-wide scope, so
             * the work outlives the fragment.
             */
            private fun onClearCacheClick(
                fragment: SettingsActivityFragment,
                preference: Preference,
            ): Boolean {
                fragment.scope.launch(fragment.ioDispatcher) {
                    fragment.articleHandler.removeArticles() // Remove stored articles
                    fragment.imageSource.removeImages() // Remove stored images
                }
                return false // The click is not reported as handled
            }
        }
    }

    companion object {
        private const val TAG = "SettingsActivity"
        /**
         * Targets for the three external-page actions in onPreferenceTreeClick, opened through the
         * injected link opener.
         */
        private const val DISPLAY_LOGIN_URL =
            "https://accounts.news.example/login?location=https%3A%2F%2Fnews.example%2Fmyaccount%2Fpersonal-details%3Fhide-subscriptions%3Dtrue&hide-subscriptions=true"
        private const val DISPLAY_CONTACT_PREFERENCES_URL =
            "https://accounts.news.example/login?location=https%3A%2F%2Fnews.example%2Fmynews%2Falerts%3Fhide-subscriptions%3Dtrue&hide-subscriptions=true"
        private const val DISPLAY_PRIVACY_SETTINGS_URL =
            "https://www.news.example/preferences/privacy?hide-subscriptions=true"

        /**
         * Parses the JSON text and returns its appVersion field. Malformed JSON or a missing field
         * gives "unknown" instead of an exception.
         */
        private fun aboutJsonToVersion(aboutJsonStr: String?): String {
            return try {
                val aboutJson = JSONObject(aboutJsonStr)
                aboutJson.getString("appVersion")
            } catch (e: JSONException) {
                "unknown"
            }
        }
    }
}
