/*
 * Hosts the web-app fragment inside a navigation drawer, shows a native splash until the structure
 * download finishes, and routes incoming intents to the web view, a custom tab, the external
 * browser or the in-app billing barrier. onCreate injects dependencies through
 * mMainActivityComponent, adds the splash and web-view fragments, wires the drawer menus, and
 * registers with the structure manager, the event bus and a connection-error receiver; onDestroy
 * undoes those registrations. The web app calls notifyAppStarted once it is running; that call
 * unlocks the drawer, shows the action bar and runs the login-banner, theme and
 * notification-permission logic. Saved state is kept only across configuration changes.
 * Subscription upgrades run on the injected app scope and retry the server-side transition with
 * growing delays.
 */
package com.ft.news.presentation.main

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener
import android.app.usage.StorageStatsManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.storage.StorageManager
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import com.android.billingclient.api.Purchase
import com.dorsalin.sdk.Dorsalin
import com.dorsalin.sdk.models.DorsalinConfiguration
import com.dorsalin.sdk.util.Logger
import com.ft.news.R
import com.ft.news.app.App
import com.ft.news.app.ExternalWebLinkOpener
import com.ft.news.data.api.AppApiService
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.data.networking.CookiesHelper
import com.ft.news.databinding.MainActivityLayoutBinding
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.domain.authentication.DisplayLoginEvent
import com.ft.news.domain.authentication.UpdateSubscriptionEvent
import com.ft.news.domain.billing.BillingClientWrapper
import com.ft.news.domain.billing.IABTrackEvent
import com.ft.news.domain.billing.ResultOf
import com.ft.news.domain.notifications.push.PushNotificationTopicsHelper
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.domain.policyengine.subsDeepLinkExcludedRoutes
import com.ft.news.domain.policyengine.isStockPickingGameNavLinkEnabled
import com.ft.news.domain.settings.NotificationsSettingsActivity
import com.ft.news.domain.settings.NotificationsSettingsHelper
import com.ft.news.domain.settings.SettingsActivity
import com.ft.news.domain.sync.SyncSettingsHelper
import com.ft.news.domain.structure.StructureManager
import com.ft.news.domain.sync.ContentUpdateUtility
import com.ft.news.domain.sync.ServerLoadReductionHelper
import com.ft.news.domain.sync.SyncType
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdk
import com.ft.news.presentation.billing.BarrierFragment
import com.ft.news.presentation.billing.IabBarrierListener
import com.ft.news.presentation.main.loadUrl.ExternalUrlToLoad
import com.ft.news.presentation.main.loadUrl.InternalUrlToLoad
import com.ft.news.presentation.main.loadUrl.UrlToLoad
import com.ft.news.presentation.navigation.NavigationMenuView
import com.ft.news.presentation.navigation.OnSectionItemsChangedListener
import com.ft.news.presentation.navigation.SectionItemDataAccessObject
import com.ft.news.presentation.snackbar.SnackbarHelper
import com.ft.news.presentation.splash.SplashScreenFragment
import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.repository.billing.SubscriptionDataRepository
import com.ft.news.repository.billing.SubscriptionEvent
import com.ft.news.repository.billing.UpgradeMessage
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.threading.ThreadingUtils
import com.ft.news.shared.utils.Log
import com.ft.news.util.UrlHandler
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent
import com.ft.spoor.client.event.UIEvent
import com.ft.spoor.client.event.ViewEvent
import com.google.common.base.Optional
import com.google.common.base.Preconditions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.otto.Subscribe
import java.io.IOException
import java.net.URI
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.invoke
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the listener for drawer sections, structure updates, account changes, menu clicks, the
 * help dialog and the billing barrier, so each of those callbacks lands in one of the methods
 * below.
 */
class MainActivity : AppCompatActivity(), OnSectionItemsChangedListener,
    StructureManager.StructureUpdatesListener, OnAccountsUpdateListener,
    NavigationMenuView.OnMenuItemClickedListener, HelpOptionsDialogFragment.HelpAndFeedbackCallback,
    IabBarrierListener {

    /**
     * Holds the latest drawer sections. It is written to saved state and replayed in onCreate so
     * the menu can be rebuilt after a configuration change.
     */
    @JvmField
    var mSections: Array<SectionItemDataAccessObject>? = null
    /**
     * Assigned in onCreate right after injection. Any member that touches the views before that
     * point would throw.
     */
    internal lateinit var binding: MainActivityLayoutBinding
    /**
     * Created in onCreate, synced in onPostCreate, and consulted first in onOptionsItemSelected so
     * it can claim the home button.
     */
    private var mDrawerToggle: ActionBarDrawerToggle? = null
    /**
     * Built near the end of onCreate and null before then, which is why every caller uses a safe
     * call. Its back-up link decides what the home button does.
     */
    var actionbarConfigurationHelper: ActionbarConfigurationHelper? = null
        private set

    /**
     * Controls whether the help item is visible in the extras menu. It survives configuration
     * changes through the saved bundle.
     */
    @JvmField
    var mDisplayHelpAndFeedback = false

    /**
     * Injected in onCreate. Its policies decide the stock-picking-game link and the subscription
     * deep-link routes that are excluded.
     */
    @Inject
    lateinit var mPolicyEngineHelper: PolicyEngineHelper

    @Inject
    @JvmField
    var mStructureManager: StructureManager? = null

    @Inject
    @JvmField
    var mExternalWebLinkOpener: ExternalWebLinkOpener? = null

    @Inject
    @JvmField
    var mNotificationsSettingsHelper: NotificationsSettingsHelper? = null

    @Inject
    @JvmField
    var mSyncSettingsHelper: SyncSettingsHelper? = null

    @Inject
    @JvmField
    var mHostsManager: HostsManager? = null

    @Inject
    @JvmField
    var mAuthenticationManager: AuthenticationManager? = null

    @Inject
    lateinit var appApiService: AppApiService

    @IoDispatcher
    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher

    @MainDispatcher
    @Inject
    lateinit var mainDispatcher: CoroutineDispatcher

    /**
     * Injected with the app-scope qualifier. This activity cancels only nativeSplashTimeoutJob in
     * onDestroy, so other work launched here is not tied to the activity's lifetime.
     */
    @AppScope
    @Inject
    lateinit var scope: CoroutineScope

    @Inject
    @JvmField
    var pushNotificationTopicsHelper: PushNotificationTopicsHelper? = null

    @Inject
    @JvmField
    var mEmailClicksTracker: EmailClicksTracker? = null

    @Inject
    @JvmField
    var mCookiesHelper: CookiesHelper? = null

    @Inject
    lateinit var qaToolValueProvider: QaToolValueProvider

    @Inject
    @JvmField
    var audioPlayerHelper: AudioPlayerHelper? = null

    @Inject
    @JvmField
    var mAudioNotificationHelperNative: AudioNotificationHelperNative? = null

    @Inject
    lateinit var subscriptionDataRepository: SubscriptionDataRepository

    @Inject
    lateinit var billingClientWrapper: BillingClientWrapper

    @Inject
    lateinit var appsFlyerSdk: AppsFlyerSdk

    @Inject
    lateinit var nativeStartupTracker: NativeStartupTracker

    @Inject
    lateinit var contentRedirectResolver: ContentRedirectResolver

    /**
     * There is at most one timeout job at a time. It is cancelled when it is rescheduled, when the
     * structure is fully downloaded, and in onDestroy.
     */
    private var nativeSplashTimeoutJob: Job? = null


    /**
     * Looks up the fragment by container id. The result is null until the asynchronous commit in
     * consumeResultFromUrlSelector has run, which is why loadUrl parks URLs and the subscription
     * barrier can be deferred.
     */
    internal val webView: FruitWebViewFragment?
        get() = supportFragmentManager.findFragmentById(R.id.webview_container) as FruitWebViewFragment?

    private val splash: SplashScreenFragment?
        get() = supportFragmentManager.findFragmentById(R.id.splash_screen_container) as? SplashScreenFragment

    /**
     * True on a fresh launch, restored across configuration changes, and cleared when the user
     * dismisses the banner or an account appears.
     */
    private var mDisplayLoginBanner = false

    @JvmField
    var mMainActivityComponent: MainActivityComponent? = null

    /**
     * TextUtils.isEmpty treats null as empty, so this returns false both while the helper is
     * missing and when it has no back-up link.
     */
    private fun canBackUp(): Boolean {
        val backUpLink = actionbarConfigurationHelper?.getBackUpLink()
        return !TextUtils.isEmpty(backUpLink)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only the most recent URL is kept. A second load made before the web view exists overwrites
     * the first, and onResume replays the survivor.
     */
    private var failedLoadUrl: UrlToLoad? = null
    /**
     * When the fragment exists, the load runs on the main dispatcher through the app scope.
     * Otherwise the URL is parked for onResume. The drawer closes in both cases.
     */
    internal fun loadUrl(url: UrlToLoad) {
        val webView = webView
        if (webView != null)
            scope.launch(mainDispatcher) {
                MainActivityLoadUrlAction(webView, url).run()
            }
        else failedLoadUrl = url
        binding.drawerLayout.closeDrawers()
    }

    /**
     * The true flag asks the opener for a custom tab; loadUrlInChrome below passes false for the
     * external browser.
     */
    internal fun loadUrlInChromeCustomTabs(externalUrl: String) {
        mExternalWebLinkOpener?.openExternalLink(this, externalUrl, true)
    }

    internal fun loadUrlInChrome(externalUrl: String) {
        mExternalWebLinkOpener?.openExternalLink(this, externalUrl, false)
    }

    /**
     * The drawer toggle has to see configuration changes so its indicator stays correct. The theme
     * check then forwards any night-mode change to the web app.
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mDrawerToggle?.onConfigurationChanged(newConfig)

        handleThemeChange()
    }

    /**
     * Only the explicit yes and no night-mode values are forwarded. UI_MODE_NIGHT_UNDEFINED
     * matches neither branch, so the web app is not notified in that case.
     */
    private fun handleThemeChange() {
        val newNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        when (newNightMode) {
            Configuration.UI_MODE_NIGHT_YES -> webView?.notifyAppAboutSystemDarkThemeChange(true)
            Configuration.UI_MODE_NIGHT_NO -> webView?.notifyAppAboutSystemDarkThemeChange(false)
        }
    }

    /**
     * The checks run in order: below API 33 the banner is hidden; if the permission is granted it
     * is hidden; past the counter threshold the system prompt is shown; otherwise the promo banner
     * is shown.
     */
    private fun handleAndroid13NotificationsPermission() {
        // We'll handle the Android 13 notification prompt only for Android 13 and above
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            webView?.hideNotificationsPromoBanner()
            return
        }

        // If permission is already granted, the promo banner isn't needed
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            webView?.hideNotificationsPromoBanner()
            return
        }

        // Once the app has been started more than 7 times without the permission, hide the
        // notifications banner and ask for the permission directly
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // notifyAppStarted increments this counter just before calling here, so the first run
        // reads 1 and the eighth reads 8, which passes the greater-than-7 test. The restore path
        // also calls notifyAppStarted, so recreation adds to the count as well.
        val startupCounter = sharedPreferences.getLong(STARTUP_COUNTER, 0)
        if (startupCounter > 7) {
            webView?.hideNotificationsPromoBanner()
            launchRequestPermissionsFlow()
            return
        }

        webView?.showNotificationsPromoBanner()
    }


    /**
     * Registered as a property initializer so it exists before the activity starts, as
     * registerForActivityResult requires. The banner is hidden whatever the user answers.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        try {
            webView?.hideNotificationsPromoBanner()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    // If Android 13, invoking the API to launch the permission flow
    fun launchRequestPermissionsFlow() {
        requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
    }

    /**
     * Order matters here. Injection precedes every use of injected fields, host overrides precede
     * the URL processing in consumeResultFromUrlSelector, and the action-bar helper is built only
     * after the binding and the drawer toggle exist.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        var savedInstanceState = savedInstanceState
        // A bundle that does not mark a configuration change, such as one left after process
        // death, is emptied and dropped. The activity then starts fresh with a new splash and a
        // new web view, and no sections are restored. Because clear() empties the bundle object
        // itself, onRestoreInstanceState later reads the flag as false.
        if (savedInstanceState != null && !savedInstanceState.getBoolean(
                SAVE_AND_RESTORE_IS_CHANGING_CONFIGURATIONS,
                false
            )
        ) {
            savedInstanceState.clear()
            savedInstanceState = null
        }
        super.onCreate(savedInstanceState)
        // Runs before injection because it uses only the intent and the application context.
        handleBloomReachCampaign()
        mMainActivityComponent =
            (application as App).appComponent.mainActivityComponent().create(this)
        mMainActivityComponent?.inject(this)
        // Restores tracker state from the bundle, which may be null after the reset above, before
        // the splash is tracked or the timeout is scheduled.
        nativeStartupTracker.restoreState(savedInstanceState)
        // Keeps content out of the display-cutout area on API 28 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
        }
        if (savedInstanceState != null) {
            mDisplayHelpAndFeedback =
                savedInstanceState.getBoolean(DISPLAY_AND_FEEDBACK_KEY)
            // The cast is unchecked; it relies on onSaveInstanceState having stored an array of
            // SectionItemDataAccessObject under this key.
            val sections = savedInstanceState.getSerializable(SECTIONS_KEY)
            sections?.let {
                mSections = it as Array<SectionItemDataAccessObject>
            }
        }
        binding = MainActivityLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The splash is added only on a fresh launch that is not a direct launch into the QA tool.
        // After a configuration change the fragment manager restores whatever was already there.
        if (!isDirectLaunchToQaTool() && savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.splash_screen_container, SplashScreenFragment(), "SplashScreenFragment")
                .setCustomAnimations(0, android.R.anim.fade_out, 0, android.R.anim.fade_out)
                .commit()
            // The splash is only tracked when SplashScreenFragment was actually added.
            nativeStartupTracker.trackNativeSplashShown()
        }
        // Runs on every creation. The tracker returns null when no timeout applies, and in that
        // case nothing is scheduled.
        scheduleNativeSplashTimeoutIfNeeded()
        // On API 35 and above the drawer and the navigation view are padded by the system-bar
        // insets. The insets are returned unconsumed so children still receive them.
        if (Build.VERSION.SDK_INT >= 35) {
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                binding.drawerLayout.setPadding(0, insets.top, 0, insets.bottom)
                binding.navSectionsNavigationView.setPadding(0, insets.top, 0, insets.bottom)
                windowInsets
            }
        }
        // The toolbar stays hidden and the drawer stays locked until notifyAppStarted shows it and
        // unlocks the drawer.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.hide()
        val drawerLayout = binding.drawerLayout
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        mDrawerToggle = MainActivityDrawerToggle(
            this, drawerLayout, R.string.drawer_open,
            R.string.drawer_close
        )
        // Registered as a drawer listener so the toggle's indicator follows the drawer as it opens
        // and closes.
        drawerLayout.addDrawerListener(mDrawerToggle!!)

        // Configure the drawer shadow.
        drawerLayout.setScrimColor(Color.parseColor("#99000000"))

        // Transparent status bar background behind the drawer.
        drawerLayout.setStatusBarBackground(R.color.transparent)


        // Set up back button & drawer access.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)

        // Launch overrides for policies and hosts can be passed as intent extras.
        val extras = intent.extras
        // Merges the preferred-policies extra and the API host into one JSON string for the
        // override cookie. The cookie is skipped only when the merge returns null, which happens
        // when both extras are absent.
        mergeLaunchPolicyOverrides(
            extras?.getString("PREFERRED_POLICIES"),
            extras?.getString("FT_APP_API_HOST")
        )?.let {
            mCookiesHelper?.setPoliciesOverrideCookie(it)
        }
        // The app-host override is tracked first and then applied to the hosts manager by the next
        // block.
        extras?.getString("FT_APP_HOST")?.let {
            Spoor.track(
                NonUIEvent(
                    "web-app-url",
                    "set-app-host-from-intent",
                    mapOf("ftAppHost" to it)
                )
            )
        }


        extras?.getString("FT_APP_HOST")?.let {
            mHostsManager?.customizeAppEndpoint(it)
        }

        // Overriding the API host updates HostsManager with the new endpoint
        extras?.getString("FT_APP_API_HOST")?.let {
            mHostsManager?.customizeApiEndpoint(it)
        }

        // Adds the web view fragment and processes the launch intent. It runs after the host
        // overrides so any URL built from the hosts manager uses the overridden endpoints.
        consumeResultFromUrlSelector(savedInstanceState)
        // Registers for structure updates, which drive the splash dismissal and the refresh state.
        // onDestroy unregisters it.
        mStructureManager?.registerUpdateListener(this)

        // Not exported, so only broadcasts from within this app reach the receiver. It is
        // unregistered in onDestroy.
        ContextCompat.registerReceiver(
            this,
            mConnectionErrorBroadcastReceiver,
            IntentFilter("com.ft.new.intents.ACTION_INFORM_USER_OF_NO_CONNECTION_ERROR"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // On releases below API 33, reflection sets ViewConfiguration's permanent-menu-key flag to
        // false so the action bar shows an overflow button. Any failure is only logged.
        try {
            val config = ViewConfiguration.get(this)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                val menuKeyField = ViewConfiguration::class.java.getDeclaredField("sHasPermanentMenuKey")
                menuKeyField.isAccessible = true
                menuKeyField.setBoolean(config, false)
            }
        } catch (e: Exception) {
            Log.w("MainActivity", e)
        }

        ServerLoadReductionHelper.getInstance(this).updateLastAppUseTime()
        // Registration makes the @Subscribe methods below receive events. onDestroy unregisters.
        EventBusFactory.getInstance().register(this)

        binding.navHeaderView.menuLogin.setOnClickListener {
            trackMenuClickEvent("login")
            mAuthenticationManager?.displayLogin()
            binding.drawerLayout.closeDrawers()
        }
        // A fixed tracking payload that is sent with every click on the header subscribe button.
        val map = mapOf(
            "domPathTokens" to listOf(mapOf("data-trackable" to "menu-subscribe", "text" to "Subscribe for full access")),
            "text" to "Subscribe for full access",
            "url" to "url",
            "role" to "menuitem"
        )

        binding.navHeaderView.subscribeButton.setOnClickListener {
            Spoor.track(UIEvent("cta", "click", map))
            binding.drawerLayout.closeDrawers()
            showInAppBillingBarrier()
        }

        binding.navHeaderView.menuMyft.setOnClickListener {
            trackMenuClickEvent("myFT")
            webView?.toggleMyFt()
            binding.drawerLayout.closeDrawers()
        }
        binding.navHeaderView.menuNewsletters.setOnClickListener {
            trackMenuClickEvent("newsletters")
            webView?.toggleNewsletters()
            binding.drawerLayout.closeDrawers()
        }

        setStockPickingGameVisibilityAndClickListener()

        binding.navHeaderView.menuNotifications.setOnClickListener {
            trackMenuClickEvent("notifications")
            startActivity(Intent(applicationContext, NotificationsSettingsActivity::class.java))
            binding.drawerLayout.closeDrawers()
        }

        // The newsfeed entry is considered only when QA-tool policies are present. Otherwise its
        // visibility is left as inflated.
        if (qaToolValueProvider.arePoliciesPresent()) {
            setNewsfeedVisibilityAndClickListener()
        }

        // Both menus route their clicks to onMenuItemClicked.
        binding.menuMain.setOnMenuItemClickedListener(this)
        binding.menuExtras.setOnMenuItemClickedListener(this)


        // Rebuilds the section menu from sections restored after a configuration change. On a
        // fresh launch mSections is still null here.
        mSections?.let { onSectionItemsChanged(it.asList()) }
        updateNavMenuHeaderAndExtras()
        binding.navHeaderView.menuSearch.setOnClickListener { view: View? ->
            loadUrl(InternalUrlToLoad("/search"))
            binding.drawerLayout.closeDrawers()
        }

        // Defaults to showing the banner on a fresh launch or when the key is missing from the
        // bundle.
        mDisplayLoginBanner =
            savedInstanceState == null || savedInstanceState.getBoolean(SAVE_AND_RESTORE_MAIN_ACTIVITY_D_DISPLAY_BANNER, true)

        actionbarConfigurationHelper = ActionbarConfigurationHelperImpl(
            this,
            binding,
            mDrawerToggle!!,
            mStructureManager,
            mPolicyEngineHelper
        )
        // Requests a new options menu now that the helper exists, so onCreateOptionsMenu can
        // populate it.
        invalidateOptionsMenu()

        NonTrackedEmailUrlsProcessor.trackNonTrackedEmailUrls(
            applicationContext,
            mEmailClicksTracker
        )
        pushNotificationTopicsHelper?.updateFirebaseTopicsAndUserProperties()
        deleteOldSettings()
        appsFlyerSdk.setMainActivityContext(this)

        appsFlyerSdk.setConsentData()

        // Back handling runs in this order: close an open drawer, pop the fragment back stack (the
        // billing barrier is added to it), or let the web view handle it. The activity finishes
        // only when there is no web view fragment.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val drawerLayout = binding.drawerLayout
                val drawerOpen = drawerLayout.isDrawerOpen(binding.navSectionsNavigationView)
                if (drawerOpen) {
                    binding.drawerLayout.closeDrawers()
                    return
                }
                val backStackEntryCount = supportFragmentManager.backStackEntryCount
                if (backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                    return
                } else {
                    webView?.fireBackButtonPressed() ?: finish()
                }
            }
        })

        // Shows a deferred subscription barrier as soon as the web view fragment's view exists.
        // The flag is reset first so the barrier appears once; false limits the callbacks to
        // fragments held directly by this manager.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(
                fm: FragmentManager,
                f: Fragment,
                v: View,
                savedInstanceState: Bundle?
            ) {
                if (f is FruitWebViewFragment && pendingSubsBarrier) {
                    pendingSubsBarrier = false
                    showInAppBillingBarrier()
                }
            }
        }, false)

    }

    /**
     * The entry is visible only when the QA value is variant1 or variant2; any other value,
     * including null, hides it. The click calls the fragment directly, so nothing is parked if the
     * web view is missing.
     */
    private fun setNewsfeedVisibilityAndClickListener() {
        val newsfeedVariant = qaToolValueProvider.getValueFromQaTool("newsfeedv2")
        if ("variant1" != newsfeedVariant && "variant2" != newsfeedVariant) {
            binding.navHeaderView.menuNewsfeed.visibility = View.GONE
            return
        }
        binding.navHeaderView.menuNewsfeed.visibility = View.VISIBLE
        binding.navHeaderView.menuNewsfeed.setOnClickListener {
            webView?.loadUrl(InternalUrlToLoad("/newsfeed"))
            binding.drawerLayout.closeDrawers()
        }
    }

    /**
     * The policy decides visibility. When shown, the entry opens the game in a custom tab and
     * tracks the click with the same URL.
     */
    private fun setStockPickingGameVisibilityAndClickListener() {
        if (mPolicyEngineHelper.isStockPickingGameNavLinkEnabled()) {
            binding.navHeaderView.menuStockPickingGame.visibility = View.VISIBLE
            binding.navHeaderView.menuStockPickingGame.setOnClickListener {
                trackMenuClickEvent("stock picking game", "https://stockpickinggame.newsapp.example/")
                loadUrlInChromeCustomTabs("https://stockpickinggame.newsapp.example/")
                binding.drawerLayout.closeDrawers()
            }
            return
        }
        binding.navHeaderView.menuStockPickingGame.visibility = View.GONE
    }

    /**
     * Runs from both onCreate and onNewIntent, so the SDK is initialised again for each intent
     * before the campaign data in that intent is handed over. Automatic session tracking is turned
     * off.
     */
    private fun handleBloomReachCampaign() {
        val configuration = DorsalinConfiguration()
        configuration.authorization = "Token <DORSALIN_API_KEY>"
        configuration.projectToken = "<DORSALIN_PROJECT_TOKEN>"
        configuration.baseURL = "https://bloomreach.newsapp.example"
        configuration.automaticSessionTracking = false
        Dorsalin.init(this, configuration)
        Dorsalin.setLoggerLevel(Logger.Level.DEBUG)
        Dorsalin.handleCampaignIntent(intent, applicationContext)
    }


    /**
     * Only anonymous and registered users see the barrier. Any other level returns without action.
     */
    @Subscribe
    fun onShowIABBarrierEvent(event: ShowIABBarrierEvent) {
        val userLevel = userLevel()
        if (userLevel != "anon" && userLevel != "registered") return
        showInAppBillingBarrier()
    }

    @Subscribe
    fun onShowPushSettingsEvent(event: ShowPushSettingsEvent) {
        startActivity(Intent(applicationContext, NotificationsSettingsActivity::class.java))
    }

    @Subscribe
    fun onShowFreeRegistrationPromoEvent(event: ShowFreeRegistrationPromoEvent) {
        loadUrl(InternalUrlToLoad("free-registration-promo?hideHeader=true"))
    }

    /**
     * Falls back to "anon" when there is no current user or the user object has no readable level.
     */
    private fun userLevel(): String {
        val currentUserObject = mAuthenticationManager?.currentUserObject ?: return "anon"

        return getUserLevel(currentUserObject) ?: "anon"
    }


    /**
     * Nothing happens without a web view. A barrier tagged BarrierFragment is never added twice,
     * and none is added while the web view is being removed or the activity is finishing. The
     * barrier is added over android.R.id.content on the back stack, so a back press pops it.
     * commitAllowingStateLoss lets calls that arrive after state is saved go through without
     * throwing.
     */
    private fun showInAppBillingBarrier() {
        val webViewFragment = webView ?: return
        if (webViewFragment.requireActivity().supportFragmentManager.findFragmentByTag("BarrierFragment") == null &&
            !webViewFragment.isRemoving && !webViewFragment.requireActivity().isFinishing
        ) {
            val activeBarrierFragment = BarrierFragment().apply {
                this.origin = "menu-subscribe"
            }
            webViewFragment.requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.abc_slide_in_bottom,
                    R.anim.abc_fade_out,
                    R.anim.abc_slide_in_bottom,
                    R.anim.abc_fade_out
                )
                .add(android.R.id.content, activeBarrierFragment, "BarrierFragment").addToBackStack(null)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Removes a retired preference key on every creation. Removing a key that is absent has no
     * effect.
     */
    private fun deleteOldSettings() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        sharedPreferences.edit().remove("SettingsConstants.PREF_PUSH_DAILY_BRIEFING_ON").apply()
    }


    /**
     * A new web view fragment is created only on a fresh launch. retainInstance keeps that same
     * instance across configuration changes. The commit is asynchronous, so processIntent below
     * can still find webView null; loadUrl and pendingSubsBarrier cover that case.
     */
    private fun consumeResultFromUrlSelector(savedInstanceState: Bundle?) {
        title = null
        if (savedInstanceState == null) {
            val fragmentFactory = supportFragmentManager.fragmentFactory
            val webViewFragment = fragmentFactory.instantiate(
                classLoader,
                FruitWebViewFragment::class.java.name
            )

            webViewFragment.retainInstance = true
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(
                R.id.webview_container,
                webViewFragment,
                webViewFragment.javaClass.name
            )
            fragmentTransaction.commit()
        }

        mPolicyEngineHelper.updateAndGetPoliciesAsync(null)
        processIntent()
    }

    /**
     * Rebuilds the menu from scratch each time. A section without children becomes a plain item; a
     * section with children becomes a submenu header whose entries are its children. Only one
     * level of nesting is rendered, and only leaf entries get a URL intent through
     * configureMenuItem.
     */
    override fun onSectionItemsChanged(sections: List<SectionItemDataAccessObject>) {
        mSections = sections.toTypedArray()

        val packageName = applicationContext.packageName
        val menu = binding.menuMain.menu
        menu.clear()
        sections.forEach { section ->
            if (section.children.isEmpty()) {
                configureMenuItem(menu.add(section.title), section, packageName)
            } else {
                val subMenu = menu.addSubMenu(section.title)
                section.children.forEach { child ->
                    configureMenuItem(subMenu.add(child.title), child, packageName)
                }
            }
        }
        binding.menuMain.invalidateMenu()
    }

    public override fun onStart() {
        super.onStart()
        // Settings and storage statistics are gathered on the IO dispatcher, then tracked on the
        // main dispatcher.
        scope.launch(ioDispatcher) {
            val trackedSettings = getSettingsSummaryForTracking()
            withContext(mainDispatcher) {
                MainActivityStartTrackAction(trackedSettings).run()
            }
        }
    }

    /**
     * Called from notifyAppStarted. apply() writes asynchronously, but the new value is readable
     * at once, which the permission check relies on.
     */
    private fun incrementStartupCounter() {
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        val counter = sp.getLong(STARTUP_COUNTER, 0)
        val newCounter = counter + 1
        sp.edit().putLong(STARTUP_COUNTER, newCounter).apply()
    }

    /**
     * Each putAll overrides earlier entries with the same key, and darkMode is written last.
     */
    private fun getSettingsSummaryForTracking(): HashMap<String, HashMap<String, String>> {
        val userPreferences = HashMap<String, String>()
        userPreferences.putAll(getSettingsFromSharedPreferences())
        userPreferences.putAll(getSettingsFromPolicies())
        userPreferences.putAll(getStorageUsageForDevice())
        userPreferences["darkMode"] = isDarkModeEnabled().toString()

        return hashMapOf("userPreferences" to userPreferences)
    }

    /**
     * The allow-list of preference keys reported in the tracking summary. Keys outside it are
     * never sent.
     */
    private fun getSettingsSummaryForTrackingKeys(): Set<String> {
        return HashSet<String>().also {
            it.add("PREF_OFFLINE_READING_DOWNLOAD_OPTIONS")
            it.add("PREF_INCLUDE_IMAGES_V2")
            it.add("com.ft.news.core.structure.StructureManager.PREFS_KEY_STRUCTURE_PATH_KEY")
            it.add("com.ft.news.core.sync.ServerLoadReductionHelper.PREF_LAST_APP_USE_IN_MILLIS_KEY")
            it.add("SettingsConstants.PREF_NOTIFICATIONS_ON")
            it.add("SettingsConstants.PREF_PUSH_BREAKING_ON")
            it.add("SettingsConstants.PREF_PUSH_HIGHLIGHT")
            it.add("SettingsConstants.PREF_PUSH_DAILY_BRIEFING_ON_V2")
            it.add("SettingsConstants.PREF_PUSH_MY_FT")
            it.add("SettingsConstants.PREF_DEBUG_PUSH_NOTIFICATIONS_ON")
            it.add("com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SHOW_NOTIFICATIONS")
            it.add("PREF_UPDATE_REGION")
            it.add(STARTUP_COUNTER)
        }
    }

    /**
     * Keeps only allow-listed keys and turns every value into a string with toString. The
     * notifications key is reported under a different name, and a stored null becomes the text
     * "null".
     */
    private fun getSettingsFromSharedPreferences(): Map<String, String> {
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        val syncedSharedPreferencesKeys = getSettingsSummaryForTrackingKeys()
        val trackedSettings = HashMap<String, String>()

        // get all shared preferences via sp.getAll() and filter them by Set syncedSharedPreferencesKeys
        sp.all.entries.forEach {
            if (syncedSharedPreferencesKeys.contains(it.key)) {
                val value = it.value.toString()
                // The notifications setting is reported under the headlines notifications key
                val key = if (it.key == "com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SHOW_NOTIFICATIONS")
                    "com.ft.news.SettingsActivity.DataSyncPreferenceFragment.PREF_SHOW_HEADLINES_NOTIFICATIONS_KEY" else it.key
                trackedSettings[key] = value
            }
        }
        return trackedSettings
    }

    /**
     * Total is app plus data bytes; user data is data minus cache. For example, 50 MB app, 30 MB
     * data and 10 MB cache give 80.00, 20.00 and 10.00. If the query fails, only the diagnostics
     * maps below are returned.
     */
    private fun getStorageUsageForDevice(): Map<String, String> {
        val storageUsage = HashMap<String, String>()
        val storageManager = getSystemService(STORAGE_STATS_SERVICE) as StorageStatsManager

        try {
            val stats = storageManager.queryStatsForPackage(
                StorageManager.UUID_DEFAULT,
                baseContext.packageName, android.os.Process.myUserHandle()
            )

            val appTotal = stats.appBytes + stats.dataBytes
            val userData = stats.dataBytes - stats.cacheBytes

            storageUsage["STORAGE_USAGE_TOTAL_MB"] = toMb(appTotal)
            storageUsage["STORAGE_USAGE_USER_DATA_MB"] = toMb(userData)
            storageUsage["STORAGE_USAGE_CACHE_MB"] = toMb(stats.cacheBytes)
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w("MainActivity", { "Accessing app storage data on device failed" }, e)
        } catch (e: IOException) {
            Log.w("MainActivity", { "Accessing app storage data on device failed" }, e)
        }

        storageUsage.putAll(kmpStorageDiagnosticsForTracking())
        storageUsage.putAll(nativeStorageDiagnosticsForTracking())

        return storageUsage
    }

    /**
     * Converts bytes to megabytes with two decimals, so 1,572,864 bytes becomes 1.50.
     * String.format without a locale uses the default one, which can change the decimal separator.
     */
    private fun toMb(bytes: Long) = String.format("%.2f", bytes / 1024.0 / 1024.0)

    private fun isDarkModeEnabled(): Boolean {
        return applicationContext.resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Returns an empty map when there are no stored policies. A missing or non-boolean flag is
     * reported as "not found".
     */
    private fun getSettingsFromPolicies(): Map<String, String> {
        val trackedSettings = HashMap<String, String>()
        val optionalPolicies: Optional<JSONObject>? = mPolicyEngineHelper.optionalPoliciesFromDisk()

        optionalPolicies?.let {
            if (it.isPresent) {
                val policies = it.get()
                try {
                    val isGlobalControlGroup = policies.getBoolean("communicationsglobalcontrolgroup")
                    trackedSettings["communicationsglobalcontrolgroup"] = "$isGlobalControlGroup"
                } catch (e: JSONException) {
                    trackedSettings["communicationsglobalcontrolgroup"] = "not found"
                }
            }
        }

        return trackedSettings
    }

    public override fun onStop() {
        super.onStop()
        Spoor.track(NonUIEvent("android-lifecycle", "stop"))
    }

    @Subscribe
    fun onErrorRequiringUserNotification(event: ErrorRequiringUserNotificationEvent) {
        SnackbarHelper.show(this, event.getMessage(this))
    }

    /**
     * Always returns true so the menu is displayed. The helper, when present, adds the items.
     */
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        actionbarConfigurationHelper?.handleOnCreateOptionsMenu(menu, supportActionBar, false)

        return true
    }


    /**
     * The drawer toggle gets the first chance at the item. For home, a non-empty back-up link
     * sends an up action to the web app; otherwise the drawer opens.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (mDrawerToggle?.onOptionsItemSelected(item) ?: false) {
            return true
        }

        val id = item.itemId
        if (id == android.R.id.home) {
            if (canBackUp()) {
                webView?.fireBackUpButtonPressed()
            } else
                binding.drawerLayout.openDrawer(GravityCompat.START)
            return true
        }

        if (id == R.id.menu_settings) {
            startActivity(Intent(applicationContext, SettingsActivity::class.java))
            return true
        }

        if (id == R.id.menu_help) {
            val url = mHostsManager?.baseUrl + "content/faq"
            loadUrl(InternalUrlToLoad(url))
            return true
        }

        if (id == R.id.menu_refresh) {
            Spoor.track(
                NonUIEvent(
                    "cta",
                    "click",
                    mapOf("element" to "refresh")
                )
            )
            // Starts a manual content update. The non-null assertions require injection to have
            // set these fields, or this throws.
            ContentUpdateUtility.startUpdateAsync(
                applicationContext,
                mHostsManager!!,
                mAuthenticationManager!!,
                mStructureManager!!,
                SyncType.MANUAL,
                false,
                scope,
                ioDispatcher,
                mainDispatcher
            )
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Must be called on the UI thread, or it throws. After 500 ms the drawer closes and the manual
     * flag is passed on as the refreshing state.
     */
    public override fun onStructureUpdatingStatusChanged(isUpdating: Boolean, manual: Boolean) {
        ThreadingUtils.ensureOnUiThreadOrThrow()

        // Handle the status change after a short delay, skipping it if the activity is finishing by then
        window.decorView.postDelayed({
            if (!isFinishing) {
                binding.drawerLayout.closeDrawers()
                setRefreshActionItemState(manual)
            }
        }, 500)
    }

    /**
     * Runs only while the splash is present, so later structure downloads do nothing here. It
     * tracks the dismissal, cancels the timeout and fades the splash out.
     */
    override fun onStructureFullyDownloaded() {
        splash?.let {
            nativeStartupTracker.trackNativeSplashDismissed()
            nativeSplashTimeoutJob?.cancel()
            supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.custom_fade_in,
                    R.anim.custom_fade_out,
                    R.anim.custom_fade_in,
                    R.anim.custom_fade_out
                )
                .remove(it)
                .commitAllowingStateLoss()
        }
    }

    override fun onStructureUpdateFinished() {
    }

    // Arms the native splash timeout when the tracker reports remaining time for it.
    private fun scheduleNativeSplashTimeoutIfNeeded() {
        val remainingMs = nativeStartupTracker.remainingNativeSplashTimeoutMs() ?: return
        nativeSplashTimeoutJob?.cancel()
        // The previous job is cancelled first so only one timeout runs. The action receives the
        // remaining milliseconds and this activity.
        nativeSplashTimeoutJob = scope.launch(mainDispatcher) {
            MainActivityScheduleSplashTimeoutAction(remainingMs, this@MainActivity).run()
        }
    }

    /**
     * Only a refreshing state invalidates the menu. A false value changes nothing.
     */
    private fun setRefreshActionItemState(refreshing: Boolean) {
        ThreadingUtils.ensureOnUiThreadOrThrow()

        if (refreshing) {
            invalidateOptionsMenu()
        }
    }

    /**
     * The audio player is closed only when the activity is finishing, not during a configuration
     * change. Every registration made in onCreate and onPostCreate is undone before
     * super.onDestroy.
     */
    public override fun onDestroy() {
        mAudioNotificationHelperNative?.dismissNotification()

        if (isFinishing == true) {
            audioPlayerHelper?.close()
        }
        mStructureManager?.unregisterUpdateListener(this)
        nativeSplashTimeoutJob?.cancel()

        unregisterReceiver(mConnectionErrorBroadcastReceiver)

        EventBusFactory.getInstance().unregister(this)

        AccountManager.get(applicationContext).removeOnAccountsUpdatedListener(this)

        super.onDestroy()
    }

    /**
     * setIntent must come first because processIntent and the helpers it calls read the intent
     * property.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        processIntent()
        handleBloomReachCampaign()
    }

    /**
     * A push-notification referer takes precedence. Only intents without one go through the
     * standard routing.
     */
    private fun processIntent() {
        val referer = RefererUtils.updateReferer(this, )

        val pushNotificationReferer = RefererUtils.updatePushNotificationReferer(this)
        if (pushNotificationReferer != null) {
            processPushNotificationIntent(pushNotificationReferer)
        } else {
            processStandardIntents(referer)
        }
    }

    /**
     * An external URL extra opens a custom tab; otherwise an article URL is built from the intent
     * and the hosts manager. Tracking runs on both paths.
     */
    private fun processPushNotificationIntent(pushNotificationReferrer: String) {
        val intent = intent

        // An external url is opened outside the web view; otherwise the article is loaded in it
        val externalUrl = intent.getStringExtra("INTENT_EXTRA_EXTERNAL_URL")
        if (TextUtils.isEmpty(externalUrl)) {
            val internalUrl = mHostsManager?.let {
                ArticleUriHelper().makeWebappUrlFromUri(intent, it)
            }
            if (internalUrl != null) {
                loadUrl(
                    ExternalUrlToLoad(
                        internalUrl,
                        pushNotificationReferrer,
                    )
                )
            }
        } else {
            mExternalWebLinkOpener?.openExternalLink(this, externalUrl!!, true)
        }

        trackIntentEvent(intent, scope, mainDispatcher)
    }

    /**
     * The checks run in order and the first match wins: auth callback, internal scheme, crossword
     * path, the three action intents, cookie management, and then the data-string cases. The QA
     * flag and preferred policies are processed on every standard intent.
     */
    private fun processStandardIntents(referrer: String?) {
        val intent = intent

        processQaToolFlag()
        processPreferredPolicies()

        if (isAuthenticationCallback()) {
            processAuthenticationCallback()
        } else if (isCustomFtappScheme()) {
            loadUrl(InternalUrlToLoad(intent.dataString!!))
        } else if (isCrossword()) {
            loadUrl(InternalUrlToLoad(intent.dataString!!))
        } else if (isPrivacyCcpaIntent()) {
            loadUrl(InternalUrlToLoad("privacy"))
        } else if (isTermsAndConditionLinkIntent()) {
            loadUrlInChromeCustomTabs("https://help.newsapp.example/legal-privacy/terms-and-conditions/")
        } else if (isSubscriptionFinderLinkIntent()) {
            loadUrlInChromeCustomTabs(getSubscriptionFinderEndpoint())
        } else if (isManageCookieIntent()) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(this)
            // The stored link key wins; it falls back to manage_cookies when none is saved.
            val manageCookieString = preferences.getString("manage_cookie_link", "manage_cookies")
            loadUrl(InternalUrlToLoad(manageCookieString!!))
        } else {

            val dataString = intent.dataString

            if (dataString != null && isAppsFlyerDeepLink(dataString)) {
                appsFlyerSdk.handleDeepLink(referrer)
            } else if (dataString != null && UrlHandler.shouldOpenGiftArticleInCustomInAppBrowser(
                    dataString
                )
            ) {
                loadUrlInChromeCustomTabs(dataString)
            } else if (isSubsDomain()) {
                // On the subscription domain, users who qualify for the barrier either go to the
                // external browser for excluded routes or see the barrier, deferred until the web
                // view exists. Other users go to the home stream.
                if (shouldShowBarrier()) {
                    if (isExcludedSubsLink()) {
                        loadUrlInChrome(intent.dataString!!)
                        return
                    }

                    if (webView != null) {
                        showInAppBillingBarrier()
                    } else {
                        pendingSubsBarrier = true
                    }
                } else {
                    loadUrl(InternalUrlToLoad("stream/home"))
                }
            } else if (dataString != null && isIG(dataString)) {
                loadIG(dataString, referrer)
            } else {
                processArticleRequest(referrer)
            }
        }

        // Any referrer except null and "direct" is forwarded to an existing web view fragment.
        val webViewFragment = webView
        if (referrer != null && "direct" != referrer &&
            webViewFragment != null
        ) {
            webViewFragment.setReferrer(referrer)
        }
    }
    /**
     * Set when a subscription link arrives before the web view exists. The fragment lifecycle
     * callback in onCreate consumes it.
     */
    private var pendingSubsBarrier = false

    /**
     * The host is compared without regard to case. A missing host yields false.
     */
    private fun isSubsDomain(): Boolean {
        val uri = intent.data
        return uri?.host.equals("subs.newsapp.example", ignoreCase = true)
    }
    /**
     * Only the first path segment is compared, case-insensitively, against the policy's excluded
     * routes. A URI with no path segments, or an empty list, is never excluded.
     */
    private fun isExcludedSubsLink(): Boolean {
        val firstPath = intent.data?.pathSegments?.firstOrNull() ?: return false

        val excludedRoutes = mPolicyEngineHelper.subsDeepLinkExcludedRoutes

        return if (excludedRoutes.isEmpty()) {
            return false
        } else {
            excludedRoutes.any { it.equals(firstPath, ignoreCase = true) }
        }

    }

    private fun shouldShowBarrier() : Boolean {
        val userLevel = userLevel()
        return userLevel == "anon" || userLevel == "registered"
    }


    /**
     * Exact host match, case-sensitive, against the two link hosts.
     */
    private fun isAppsFlyerDeepLink(dataString: String): Boolean {
        val parsedUrl = Uri.parse(dataString)
        return parsedUrl.host == "applink.newsapp.example" || parsedUrl.host == "onelink.newsapp.example"
    }

    private fun isIG(link: String): Boolean {
        val parsedLink = Uri.parse(link)
        return parsedLink.host == "ig.publisher.example"
    }

    /**
     * A referrer query parameter in the link overrides the referrer passed in. The page view is
     * tracked with the link URL and any referrer found.
     */
    private fun loadIG(link: String, referrer: String?) {
        loadUrlInChromeCustomTabs(link)

        val ref = Uri.parse(link).getQueryParameter("referrer") ?: referrer

        Spoor.track(
            ViewEvent(
                "page",
                // Null values are left out: event properties hold none.
                listOfNotNull(
                    "url" to link,
                    ref?.let { "referrer" to it },
                ).toMap()
            )
        )
    }

    private fun isCrossword(): Boolean {
        return pathContains("crossword")
    }

    /**
     * Matches the first path segment exactly, so /crossword/12 matches and /puzzles/crossword does
     * not.
     */
    private fun pathContains(segment: String): Boolean {
        val intent = intent
        val uri = intent.data ?: return false
        val segments = uri.pathSegments
        return segments != null && segments.size > 0 && segment == segments[0]
    }

    /**
     * Invalid JSON is ignored. Only the two listed keys with string values are passed to the
     * structure manager, and nothing is sent when neither is present.
     */
    private fun processPreferredPolicies() {
        val intent = intent

        val preferredPoliciesString = intent.getStringExtra("PREFERRED_POLICIES")
        preferredPoliciesString?.let {
            val preferredPolicies = runCatching { JSONObject(it) }.getOrNull()
            preferredPolicies?.let {

                val filtered = mutableMapOf<String, String>()
                val allValidPolicies = listOf("topstorieslist", "homepagecustomcodecomponents")

                allValidPolicies.forEach {
                    val value = preferredPolicies.opt(it) as? String
                    if (value != null) {
                        filtered[it] = value
                    }
                }

                if (!filtered.isEmpty()) {
                    mStructureManager?.updateStructureParameters(filtered)
                }
            }
        }
    }

    /**
     * Requires the QA extra together with the QA-tool action, and skips relaunches from recent
     * apps. Pending transactions are executed first so the web view fragment can be found.
     */
    private fun processQaToolFlag() {
        val intent = intent
        if (intent.getBooleanExtra("com.ft.news.EXTRA_INTERNAL_LAUNCH_QA", false)) {
            ThreadingUtils.ensureOnUiThreadOrThrow()

            // Don't re-launch the QA tool when the activity is started again from the
            // recent-apps history
            if (isDirectLaunchToQaTool() &&
                intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
            ) {
                supportFragmentManager.executePendingTransactions()
                val webViewFragment = webView
                Preconditions.checkNotNull(
                    webViewFragment,
                    "The webview fragment must be instantiated and added to the stack before you can request the QA tool to be displayed"
                )
                webViewFragment?.showQaTool()
            }
        }
    }

    /**
     * The consumer carries the referrer back into this activity once the article URL has been
     * resolved.
     */
    private fun processArticleRequest(referrer: String?) {
        ArticleRequestProcessor(
            mEmailClicksTracker!!,
            contentRedirectResolver,
            mHostsManager!!,
            this,
            MainActivityArticleUrlConsumer(referrer, this),
            scope,
            mainDispatcher
        ).processArticleRequest()
    }


    private fun isAuthenticationCallback(): Boolean {
        val uri = intent.data ?: return false
        return uri.isAuthenticationCallback()
    }

    private fun isCustomFtappScheme(): Boolean {
        val uri = intent.data ?: return false
        return uri.isInternalFtappUri()
    }

    private fun isPrivacyCcpaIntent(): Boolean {
        val action = intent.action ?: return false
        return "DISPLAY_CCPA" == action
    }

    private fun isTermsAndConditionLinkIntent(): Boolean {
        val action = intent.action ?: return false
        return "TERMS_AND_CONDITIONS_LINK" == action
    }

    private fun isSubscriptionFinderLinkIntent(): Boolean {
        val action = intent.action ?: return false
        return "SUBSCRIPTION_FINDER_LINK" == action
    }

    private fun isManageCookieIntent(): Boolean {
        val action = intent.action ?: return false
        return "DISPLAY_MANAGE_COOKIE" == action
    }

    /**
     * The action must equal the QA-tool launch action. A null or empty action returns false.
     */
    private fun isDirectLaunchToQaTool(): Boolean {
        return !TextUtils.isEmpty(intent.action) &&
                intent.action == "com.ft.news.intent.ACTION_LAUNCH_QA_TOOL"
    }

    /**
     * A bridge callback that carries a user parameter goes to the web app. Any other callback
     * loads the base URL plus the path without its leading slash plus the original query; for
     * example, path /content/abc with query x=1 gives the base URL followed by content/abc?x=1.
     * Nothing loads when the path is null.
     */
    private fun processAuthenticationCallback() {
        val intent = intent
        val dataUri = intent.data ?: return
        val userUuid = dataUri.getQueryParameter("user")
        if (dataUri.isBridgeAuthenticationCallback() && userUuid != null) {
            val webViewFragment = webView
            webViewFragment?.notifyAppAuthenticationAction(userUuid)
        } else {
            // Opens user's intended route in the app (e.g. article, profile, etc.).
            // Adds route of the intended deep link to the base URL.
            val loginIntentRoute = dataUri.encodedPath?.removePrefix("/")
            // Adds the original query parameters (e.g. campaign params) of the callback.
            val queryString = dataUri.encodedQuery?.let { "?$it" } ?: ""
            val intentUrl = "${mHostsManager?.baseUrl}${loginIntentRoute}${queryString}"
            loginIntentRoute?.let { loadUrl(InternalUrlToLoad(intentUrl)) }
        }
    }

    /**
     * syncState runs after state restoration so the drawer indicator matches. Passing true makes
     * the account manager call onAccountsUpdated immediately, which sets the initial login and
     * sign-out visibility.
     */
    public override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mDrawerToggle?.syncState()
        AccountManager.get(applicationContext)
            .addOnAccountsUpdatedListener(this, null, true)
    }

    public override fun onResume() {
        super.onResume()

        // Replays a URL that was parked while the web view fragment was missing, then clears it.
        failedLoadUrl?.let {
            webView?.loadUrl(it)
            failedLoadUrl = null
        }

        // If the base URL's host is outside the expected domain, a non-fatal exception is recorded
        // and tracking is skipped. A null or malformed URL throws, and the catch ignores it.
        try {
            val baseUrl = mHostsManager?.baseUrl
            val host = URI(baseUrl).host

            if (host != null && !host.endsWith("newsapp.example")) {
                FirebaseCrashlytics.getInstance()
                    .recordException(java.lang.Exception("Non *newsapp.example host was found: $host"))
                return
            }

            trackWebAppUrl(baseUrl)

        } catch (_: Exception) { }
    }
    /**
     * When the URL is null the event is sent with no properties.
     */
    private fun trackWebAppUrl(webAppUrl: String?) {
        Spoor.track(
            NonUIEvent(
                "web-app-url",
                "get-from-shared-preferences",
                listOfNotNull(webAppUrl?.let { "urlFromSharedPreferences" to it }).toMap()
            )
        )
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This branch runs whenever the bundle does not mark a configuration change, including a
        // bundle emptied in onCreate. It dismisses a leftover no-internet dialog and relocks the
        // drawer.
        if (!savedInstanceState.getBoolean(SAVE_AND_RESTORE_IS_CHANGING_CONFIGURATIONS, false)) {
            val dialogFragment = supportFragmentManager
                .findFragmentByTag(NoInternetDialogFragment::class.java.name) as DialogFragment?

            if (dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss()
            }

            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        val webViewFragment = supportFragmentManager
            .findFragmentByTag(FruitWebViewFragment::class.java.name) as FruitWebViewFragment?
        if (webViewFragment != null) {
            // re-apply the started state if the web app had already started
            if (webViewFragment.hasAppStarted()) {
                notifyAppStarted(false)
                actionbarConfigurationHelper?.handleOnRestoreInstanceState(savedInstanceState)
            }
        }
    }

    /**
     * Called when the web app has started, and again on restore. Besides the visible changes, it
     * bumps the startup counter that the notification-permission check reads right after.
     */
    fun notifyAppStarted(dontShowAB: Boolean) {
        if (!dontShowAB) {
            supportActionBar?.show()
        }
        invalidateOptionsMenu() // allows refresh option to be shown
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

        setupSigningBanner()
        handleThemeChange()
        incrementStartupCounter()
        try {
            handleAndroid13NotificationsPermission()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        setMenuSubscribeVisibility()
    }

    private fun setupSigningBanner() {
        // Runs only for anonymous users. The view event is tracked every time, but the slide-in
        // plays only while mDisplayLoginBanner is true. The banner starts one banner-height below
        // its place and slides up after a 1 s delay.
        if (mAuthenticationManager?.currentUserObject == null) {
            Spoor.track(ViewEvent("android-signing-banner"))
            // show banner if the user has never dismissed it and the current user is anonymous
            if (mDisplayLoginBanner) {
                // shows the banner animation
                with(binding.signInBanner) {
                    translationY = height.toFloat()
                    visibility = View.VISIBLE
                    this.animate()
                        .translationY(0f)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                        .setStartDelay(1000)
                        .start()
                }
            }

            // handle login banner click
            binding.signInBottomSheet.setOnClickListener {
                mAuthenticationManager?.displayLogin()
                Spoor.track(
                    NonUIEvent(
                        "android-signing-banner",
                        "click",
                        mapOf("element" to "sign-in")
                    )
                )
            }

            binding.subscribeOrTryBottomSheet.text = "Subscribe"
            binding.subscribeOrTryBottomSheet.setOnClickListener {
                showInAppBillingBarrier()
                Spoor.track(
                    NonUIEvent(
                        "android-signing-banner",
                        "click",
                        mapOf("element" to "subscribe")
                    )
                )
            }

            // handle dismiss click
            binding.dismissBottomSheet.setOnClickListener {
                // Slides the banner down by its own height. The listener receives the activity for
                // the end of the animation, and clearing the flag keeps the banner from returning
                // after recreation.
                binding.signInBanner
                    .animate()
                    .setStartDelay(0)
                    .translationY(binding.signInBanner.height.toFloat())
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                    .setListener(MainActivitySigningBannerListener(this@MainActivity))
                    .start()

                Spoor.track(
                    NonUIEvent(
                        "android-signing-banner",
                        "dismiss",
                        mapOf("element" to "dismiss")
                    )
                )
                mDisplayLoginBanner = false
            }
        }
    }

    /**
     * The URL defaults to an empty string and is sent as such. Only an explicit null leaves it out
     * of the event.
     */
    private fun trackMenuClickEvent(text: String, url: String? = "") {
        Spoor.track(
            NonUIEvent(
                "cta",
                "click",
                listOfNotNull("text" to text, url?.let { "url" to it }, "role" to "menuitem").toMap()
            )
        )
    }

    public override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putSerializable(SECTIONS_KEY, mSections)
        savedInstanceState.putBoolean(DISPLAY_AND_FEEDBACK_KEY, mDisplayHelpAndFeedback)
        savedInstanceState.putBoolean(SAVE_AND_RESTORE_MAIN_ACTIVITY_D_DISPLAY_BANNER, mDisplayLoginBanner)
        // The flag read back in onCreate and onRestoreInstanceState. Without it, the restored
        // state would be discarded.
        savedInstanceState.putBoolean(SAVE_AND_RESTORE_IS_CHANGING_CONFIGURATIONS, isChangingConfigurations)
        nativeStartupTracker.saveState(savedInstanceState)
        savedInstanceState.putBoolean(SAVE_AND_RESTORE_MAIN_ACTIVITY_D_DISPLAY_BANNER, mDisplayLoginBanner)
        actionbarConfigurationHelper?.handleOnSaveInstanceState(savedInstanceState)
    }

    fun updateOverflowEditionSwitch() {
        updateNavMenuHeaderAndExtras()
    }

    /**
     * Recursive retry loop. Attempt n waits n seconds (0, 1, 2, 3, 4), and the call with retry 5
     * only tracks the failure, so at most five requests are made. Only HTTP 200 counts as success
     * and marks the subscription premium. currentUserUuid must be non-null, or the assertion
     * throws.
     */
    suspend fun iabSubscriptionTransition(
        product: String?,
        productId: String,
        oldPurchaseToken: String,
        oldProductId: String?,
        transitionType: String,
        purchaseData: String?,
        appsFlyerId: String?,
        retry: Int,
    ) {
        if (retry == 5) {
            IABTrackEvent.trackIABflow(
                "transition-failed",
                "subscription-transition",
                product, null, true, productId, oldProductId, scope, mainDispatcher
            )
            return
        } else {
            delay(retry * 1000.toLong())
            val transition =
                appApiService.iabSubscriptionTransition(
                    mAuthenticationManager?.currentUserUuid!!,
                    oldPurchaseToken,
                    transitionType,
                    purchaseData.orEmpty(),
                    appsFlyerId.orEmpty()
                )
            if (transition.code() == 200) {
                IABTrackEvent.trackIABflow(
                    "transition-success",
                    "subscription-transition",
                    product,
                    null,
                    true,
                    productId,
                    oldProductId,
                    scope,
                    mainDispatcher
                )
                webView?.updateSubscription(UpdateSubscriptionEvent("premium"))
                return
            } else {
                IABTrackEvent.trackIABflow(
                    "transition-failed, retry " + (retry + 1),
                    "subscription-transition",
                    product, null, true, productId, oldProductId, scope, mainDispatcher
                )
                return iabSubscriptionTransition(
                    product,
                    productId,
                    oldPurchaseToken,
                    oldProductId,
                    transitionType,
                    purchaseData,
                    appsFlyerId,
                    retry + 1
                )
            }
        }
    }

    /**
     * Aborts when there is no active subscription token, no product details, or the upgrade flow
     * did not start. It then handles every purchase in each successful emission of the purchases
     * stream.
     */
    fun upgradeSubscriptionTo(product: String) {
        scope.launch(mainDispatcher) {
            val activeSubscription = billingClientWrapper.getActiveSubscription()
            val oldProductToken = activeSubscription?.purchaseToken
            val oldProductId = activeSubscription?.productId

            val productDetails = billingClientWrapper.getSubscriptionProductDetails(product)

            if (oldProductToken == null || productDetails == null) return@launch

            // A flow that did not start has no purchase to wait for.
            if (!billingClientWrapper.launchUpgradeFlow(this@MainActivity, oldProductToken, productDetails)) return@launch

            billingClientWrapper.purchases.collect { result ->

                if (result !is ResultOf.Success) return@collect

                result.value.forEach { purchase ->

                    when (purchase.purchaseState) {

                        Purchase.PurchaseState.PURCHASED -> {
                            val orderId = purchase.orderId
                            val afuid = appsFlyerSdk.getAppsFlyerId()

                            // Only an unacknowledged purchase is acknowledged and transitioned,
                            // with the order id sent as purchase data. An already acknowledged
                            // purchase is skipped.
                            if(!purchase.isAcknowledged) {
                                val acknowledged = billingClientWrapper.acknowledgePurchase(purchase.purchaseToken)
                                if (acknowledged) {
                                    iabSubscriptionTransition(product, productDetails.productId, oldProductToken, oldProductId, "Activate", orderId, afuid, 0)

                                }
                            }
                        }

                        Purchase.PurchaseState.PENDING -> {

                            IABTrackEvent.trackIABflow("fail", "pending", productDetails.productId, null, true, null, null, scope, mainDispatcher)
                            // Posts the pending event on the main dispatcher. Base plan and offer
                            // fall back to empty strings when no offer details exist.
                            mainDispatcher {
                                subscriptionDataRepository.postSubscriptionEventAndFetchData(
                                    SubscriptionEvent.PURCHASE_PENDING,
                                    UpgradeMessage(
                                        subscriptionProductId = productDetails.productId,
                                        subscriptionBasePlanId = productDetails.subscriptionOfferDetails?.firstOrNull()?.basePlanId ?: "",
                                        subscriptionOfferId = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerId ?: "",
                                        isUpgrade = false
                                    )
                                )
                            }
                        }

                        Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                            IABTrackEvent.trackIABflow("fail", "unspecified", productDetails.productId, null, true, null, null, scope, mainDispatcher)
                        }

                        else -> {
                            mainDispatcher {
                                subscriptionDataRepository.postSubscriptionEventAndFetchData(
                                    SubscriptionEvent.SUBSCRIPTION_ERROR,
                                    UpgradeMessage(
                                        subscriptionProductId = productDetails.productId,
                                        subscriptionBasePlanId = productDetails.subscriptionOfferDetails?.first()?.basePlanId ?: "",
                                        subscriptionOfferId = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerId ?: "",
                                        isUpgrade = false
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Help is visible only when the web app has asked for it through displayHelpAndFeedbackAction.
     */
    private fun updateNavMenuHeaderAndExtras() {
        binding.menuExtras.menu.findItem(R.id.menu_help)
            .isVisible = mDisplayHelpAndFeedback
        binding.menuExtras.invalidateMenu()
    }

    fun displayHelpAndFeedbackAction(displayHelpAndFeedback: Boolean) {
        mDisplayHelpAndFeedback = displayHelpAndFeedback
        updateNavMenuHeaderAndExtras()
    }

    /**
     * Returns null when the user object lacks a user or level entry, and callers treat that as
     * anonymous.
     */
    private fun getUserLevel(`object`: JSONObject): String? {
        return try {
            `object`.getJSONObject("user").getString("level")
        } catch (ignored: JSONException) {
            null
        }
    }

    /**
     * Enabled only when QA policies exist and the value is "true" or "control".
     */
    private fun isIABEnabled(): Boolean {
        if (qaToolValueProvider.arePoliciesPresent()) {
            val schedulerValue = qaToolValueProvider.getValueFromQaTool("inappbilling")
            return schedulerValue == "true" || schedulerValue == "control"
        }
        return false
    }

    /**
     * Returns an empty string when no QA policies are present. Otherwise the QA value is followed
     * by a fixed query.
     */
    private fun getSubscriptionFinderEndpoint(): String {
        if (qaToolValueProvider.arePoliciesPresent()) {
            val subscriptionFinderEndpoint =
                qaToolValueProvider.getValueFromQaTool("subscriptionfinderendpoint") + "?source=app&segmentId=3a90c7c2-1fb9-8f80-05da-831ccc51c2aa"
            return subscriptionFinderEndpoint
        }
        return ""
    }

    /**
     * With a signed-in user, the login entry is hidden, the banner slides away, the flag clears
     * and sign-out is shown. Otherwise the login entry and the sign-in texts appear and sign-out
     * is hidden.
     */
    public override fun onAccountsUpdated(accounts: Array<Account>) {
        val jsonObject = mAuthenticationManager?.currentUserObject
        val menuSignOut = binding.menuExtras.menu.findItem(R.id.menu_sign_out)

        if (jsonObject != null) {
            binding.navHeaderView.menuLogin.visibility = View.GONE
            with(binding.signInBanner) {
                this.animate()
                    .setStartDelay(0)
                    .translationY(height.toFloat())
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setDuration(resources.getInteger(android.R.integer.config_shortAnimTime).toLong())
                    .setListener(MainActivityAccountsUpdatedListener(this))
                    .start()
            }
            mDisplayLoginBanner = false
            menuSignOut.isVisible = true
        } else {
            binding.navHeaderView.menuLogin.visibility = View.VISIBLE
            binding.navHeaderView.accountStatus.text = "Have an account?"
            binding.navHeaderView.accountType.text = "Sign in"
            menuSignOut.isVisible = false
        }

        setMenuSubscribeVisibility()
    }

    /**
     * Signed-in users see the subscribe entry only when they are registered and billing is
     * enabled. Anonymous users see it whenever billing is enabled.
     */
    private fun setMenuSubscribeVisibility() {
        val currentUserObject = mAuthenticationManager?.currentUserObject
        val isRegisteredUser = currentUserObject != null && "registered" == getUserLevel(currentUserObject)
        val isIABEnabled = isIABEnabled()

        if (currentUserObject != null) {
            binding.navHeaderView.menuSubscribe.visibility =
                if (isRegisteredUser && isIABEnabled) View.VISIBLE
                else View.GONE
        } else {
            binding.navHeaderView.menuSubscribe.visibility =
                if (isIABEnabled) View.VISIBLE
                else View.GONE
        }
    }

    /**
     * Section items carry an intent from configureMenuItem and load its URL. Fixed items are
     * matched by id. Any other item throws.
     */
    override fun onMenuItemClicked(item: MenuItem): Boolean {
        val text = item.title.toString()
        val drawerItemUrl: String?
        if (item.intent != null) {
            drawerItemUrl = item.intent?.dataString
            trackMenuClickEvent(text, drawerItemUrl)
            loadUrl(InternalUrlToLoad(drawerItemUrl!!))
            return true
        }
        trackMenuClickEvent(text)
        val menuId = item.itemId
        if (menuId == R.id.menu_experiments) {
            webView?.displayExperiments()
            binding.drawerLayout.closeDrawers()
            return true
        } else if (menuId == R.id.menu_settings) {
            startActivity(Intent(applicationContext, SettingsActivity::class.java))
            binding.drawerLayout.closeDrawers()
            return true
        } else if (menuId == R.id.menu_help) {
            val helpOptionsDialogFragmentClassName = HelpOptionsDialogFragment::class.java.name
            val helpOptionsDialogFragment = supportFragmentManager.fragmentFactory.instantiate(
                classLoader,
                helpOptionsDialogFragmentClassName
            )
            (helpOptionsDialogFragment as DialogFragment).show(
                supportFragmentManager, helpOptionsDialogFragmentClassName)
            supportFragmentManager.executePendingTransactions()
            binding.drawerLayout.closeDrawers()
            return true
        } else if (menuId == R.id.menu_sign_out) {
            // Logout runs asynchronously, and the snackbar shows right away without waiting for
            // it.
            scope.launch(mainDispatcher) { mAuthenticationManager?.logOut() }
            binding.drawerLayout.closeDrawers()
            val text = "Signed out"
            SnackbarHelper.show(this, text)
            return true
        }
        throw RuntimeException("unknown selection")
    }

    override fun showHelp() {
        mExternalWebLinkOpener?.openExternalLink(
            this, "https://help.newsapp.example/faq/topic/our-app?hide-subscriptions=true", true
        )
    }

    override fun sendFeedback() {
        webView?.sendFeedback()
    }

    /**
     * The dismissal is tracked only while a web view fragment exists.
     */
    override fun iabBarrierDismissed() {
        if (webView != null) {
            Spoor.track(NonUIEvent("barrier", "dismissed"))
        }
    }

    /**
     * Calls the fragment directly, so the URL is dropped when there is no web view. The event URL
     * must be non-null.
     */
    @Subscribe
    fun openUrl(urlOpenerEvent: UrlOpenerEvent) {
        webView?.loadUrl(InternalUrlToLoad(urlOpenerEvent.url!!))
    }
    @Subscribe
    fun onDisplayLoginEvent(event: DisplayLoginEvent) {
        webView?.displayLogin()
    }

    @Subscribe
    fun onTriggerWebAppLoginEvent(triggerWebAppLoginEvent: TriggerWebAppLoginEvent) {
        webView?.triggerWebAppLogin(triggerWebAppLoginEvent.userData)
    }

    /**
     * Each broadcast shows a new no-internet dialog unless the activity is finishing. The dialog
     * is tagged with its class name so onRestoreInstanceState can find and dismiss it.
     */
    private val mConnectionErrorBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isFinishing) {
                return
            }
            val dialogFragment = supportFragmentManager.fragmentFactory.instantiate(
                classLoader,
                NoInternetDialogFragment::class.java.name
            ) as DialogFragment
            dialogFragment.show(
                supportFragmentManager,
                NoInternetDialogFragment::class.java.name
            )
            supportFragmentManager.executePendingTransactions()
        }
    }

    companion object {
        /**
         * Prefixed with the class name so the key cannot collide with keys written by the
         * framework or fragments.
         */
        private val SAVE_AND_RESTORE_IS_CHANGING_CONFIGURATIONS =
            MainActivity::class.java.name + "SAVE_AND_RESTORE_IS_CHANGING_CONFIGURATIONS"
        private const val SAVE_AND_RESTORE_MAIN_ACTIVITY_D_DISPLAY_BANNER = "MainActivitymDisplayBanner"
        const val STARTUP_COUNTER = "startupCounter"

        private const val DISPLAY_AND_FEEDBACK_KEY = "display_and_feedback_key"
        private const val SECTIONS_KEY = "sections_key"

        /**
         * Colours the whole title with the section's colour and attaches an intent whose data is
         * the section URL, restricted to this package. onMenuItemClicked reads that data string
         * back.
         */
        internal fun configureMenuItem(menuItem: MenuItem, itemDao: SectionItemDataAccessObject, packageName: String) {
            val styledTitle = SpannableString(itemDao.title)
            styledTitle.setSpan(
                ForegroundColorSpan(itemDao.textColor),
                0,
                styledTitle.length,
                0
            )

            menuItem.title = styledTitle
            menuItem.setIntent(
                Intent().apply {
                    data = Uri.parse(itemDao.url)
                    `package` = packageName
                }
            )
        }

        /**
         * Without an API host, the policies string is returned unchanged, null included. With a
         * host, valid policy JSON gets an apiendpoint entry added, so policies {a:1} with host h
         * become {a:1, apiendpoint:h}. Missing or invalid JSON is replaced by a new object holding
         * only apiendpoint.
         */
        internal fun mergeLaunchPolicyOverrides(
            preferredPoliciesString: String?,
            ftAppApiHost: String?
        ): String? {
            if (ftAppApiHost == null) { return preferredPoliciesString }

            if (preferredPoliciesString != null) {
                val preferredPolicies = runCatching {
                    JSONObject(preferredPoliciesString)
                }.getOrNull()

                if (preferredPolicies != null) {
                    preferredPolicies.put("apiendpoint", ftAppApiHost)
                    return preferredPolicies.toString()
                }
            }

            val preferredPolicies = JSONObject()
            preferredPolicies.put("apiendpoint", ftAppApiHost)
            return preferredPolicies.toString()
        }
    }
}
