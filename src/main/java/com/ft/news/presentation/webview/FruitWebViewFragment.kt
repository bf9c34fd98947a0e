/*
 * Hosts the web app in one injected WebView and carries messages both ways. Menu taps, broadcasts,
 * preference changes, bus events and calls from MainActivity become outbound handlers fired on
 * mWrapperBridge. Inbound handlers registered through the view model set the public menu fields
 * and call the notify methods, after which invalidateOptionsMenu rebuilds the menu from those
 * fields. onAttach must inject before onCreate configures and loads the WebView and registers
 * handlers, the structure listener, two receivers, a preference listener and the bus; onDestroy
 * undoes each of these before destroying the bridge and the WebView. URLs asked for before the web
 * app reports its start wait in mPendingUrl until notifyAppStarted.
 */
package com.ft.news.presentation.webview

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ft.news.R
import com.ft.news.app.App
import com.ft.news.data.BuildConfig
import com.ft.news.data.dagger.DataComponent
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.domain.authentication.UpdateSubscriptionEvent
import com.ft.news.domain.settings.components.FontSizePrefs
import com.ft.news.domain.structure.StructureManager
import com.ft.news.domain.sync.SyncType
import com.ft.news.domain.tracking.AutoValueAdapterFactory
import com.ft.news.domain.tracking.OnNewTrackingEvent
import com.ft.news.domain.tracking.TrackerFactory
import com.ft.news.presentation.bridge.WrapperBridge
import com.ft.news.presentation.main.ArticleUriHelper
import com.ft.news.presentation.main.AudioNotificationHelperWeb
import com.ft.news.presentation.main.BackButtonApi
import com.ft.news.presentation.main.EventBusFactory
import com.ft.news.presentation.main.MainActivity
import com.ft.news.presentation.main.loadUrl.UrlToLoad
import com.ft.news.presentation.webview.bridge.inbound.CustomBackButtonHelper
import com.ft.news.presentation.webview.bridge.outbound.BackButtonPressedOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.BackUpButtonPressedOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.ChangeFontSizeOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.ClipContentOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.CrosswordsMenuClickOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.CssoCallbackOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.DismissOverlayOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.DisplayClippingsOverlayOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.DisplayExperimentsOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.DisplayLoginOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.EditAskFtQueryOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.HideNotificationsPromoOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.PauseMediaPlayerOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.PlayMediaPlayerOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.RefreshContentOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.SetOfflineReadingOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.SetReferrerOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.ShareButtonClickOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.ShowNotificationsPromoOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.SystemDarkThemeSettingsChangedOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.ToggleAITransformationSheetOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.ToggleMyFTOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.ToggleNewslettersOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.TrackEventsOutboundHandler
import com.ft.news.presentation.webview.bridge.outbound.UpdateSubscriptionOutboundHandler
import com.ft.news.shared.dagger.AppScope
import com.google.gson.GsonBuilder
import com.squareup.otto.Subscribe
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

/**
 * Hosts the web app: its WebView loads HostsManager's base URL with the wrapper bridge attached,
 * registers the bridge handlers of the web view component, and turns the action bar state the
 * web app sends into the options menu. MainActivity adds it by class name into
 * webview_container. It is retained, so the WebView and the bridge outlive a configuration change.
 */
class FruitWebViewFragment : Fragment(), StructureManager.StructureUpdatesListener {

    /**
     * Read only when viewModel is first used, which happens in onCreate after onAttach has
     * injected this field.
     */
    @Inject
    lateinit var viewmodelFactory: ViewModelProvider.Factory

    /**
     * Made once per fragment instance; each onCreateView moves it into a new SwipeRefreshLayout,
     * and onDestroy destroys it for good.
     */
    @Inject
    lateinit var mWebView: WebView

    /**
     * Every outbound handler fires through this bridge; onDestroy destroys it only after every
     * listener that could fire has been unregistered.
     */
    @Inject
    lateinit var mWrapperBridge: WrapperBridge

    @AppScope
    @Inject
    lateinit var scope: CoroutineScope

    @MainDispatcher
    @Inject
    lateinit var mainDispatcher: CoroutineDispatcher

    @DataComponent.WebViewUserAgent
    @Inject
    lateinit var mUserAgent: String

    /**
     * Lazy: the first access, in onCreate, creates the view model with the injected factory.
     * Touching it before onAttach would throw, because the factory is still uninitialised then.
     */
    private val viewModel: FruitWebViewViewModel by viewModels { viewmodelFactory }

    /**
     * Chooses the clippings menu title: NONE hides the item, and SAVE, like NONE, falls to the
     * save title.
     */
    enum class ClippingsState { NONE, FOLLOW, FOLLOWING, SAVE, SAVED }

    // Action bar state, written by the inbound bridge handlers.
    val aiTransformations: MutableSet<String> = HashSet()
    /**
     * Share is shown only while this is true and mIntentBuilder is set; the builder is what a tap
     * on share starts.
     */
    var mDisplayShare = false
    var mIntentBuilder: ShareCompat.IntentBuilder? = null
    var mDisplayHelpAndFeedback = false
    var mClippingsState = ClippingsState.NONE
    /**
     * Both type and id must be set for a clippings tap to send anything; mClippingsDetailsVersion
     * 1 selects the overlay message, and any other value selects the clip message.
     */
    var mClippingsType: String? = null
    var mCurrentClippingsId: String? = null
    var mClippingsDetailsVersion = 0
    /**
     * Each show flag sets only the visibility of its crosswords menu item when the menu is built.
     */
    var showCrosswordsListIcon = false
    var crosswordsListIconActive = false
    var showCrosswordsCluesIcon = false
    var crosswordsCluesIconActive = false
    var showCrosswordsExtraIcon = false
    var crosswordsExtraIconActive = false
    var showCrosswordsCheckMenu = false
    var crosswordsCheckMenuActive = false
    var showCrosswordsRevealMenu = false
    var crosswordsRevealMenuActive = false
    var showCrosswordsClearMenu = false
    var crosswordsClearMenuActive = false

    /**
     * False until the web app calls notifyAppStarted; until then, loadUrl parks URLs in
     * mPendingUrl.
     */
    private var mAppStarted = false
    /**
     * Written together by onChangeAskFtQueryButton and read when the menu is built.
     */
    private var mAskFtQueryButtonVisible = false
    private var mAskFtQueryButtonEnabled = false
    /**
     * Holds one URL only: a second loadUrl before start replaces the first, which is then never
     * loaded.
     */
    private var mPendingUrl: UrlToLoad? = null
    /**
     * Null between onDestroyView and the next onCreateView, so refresh state changes made in that
     * gap are dropped.
     */
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null

    /** StructureManager broadcasts this when a new edition has been stored. */
    private val mUpdateEditionBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Sends a one-element array such as [{"editionType":"live","manuallyTriggered":true}];
            // an intent without the extra reports false.
            val arg = JSONObject()
                .put("editionType", "live")
                .put("manuallyTriggered", intent.getBooleanExtra(EXTRA_NEW_EDITION_MANUAL_UPDATE_FLAG, false))
            RefreshContentOutboundHandler(mWrapperBridge, JSONArray().put(arg)).fire()
            // activity is null once the fragment is detached, and then only the web app is told.
            activity?.invalidateOptionsMenu()
        }
    }

    /** The web-rendered audio notification's play/pause button: the web app's player is told to toggle. */
    private val mAudioNotificationBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The view model's playing state decides the direction: when playing, pause is sent;
            // otherwise, play is sent.
            if (viewModel.isAudioPlaying()) {
                PauseMediaPlayerOutboundHandler(mWrapperBridge).fire()
            } else {
                PlayMediaPlayerOutboundHandler(mWrapperBridge).fire()
            }
        }
    }

    /** The font size is chosen in this menu or in the settings; either way the web app is told. */
    private val mFontSizeListener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
        if (key == PREF_FONT_SIZE) {
            // A removed preference reads as null and sends nothing; otherwise the web app gets
            // [{"key": value}].
            prefs.getString(PREF_FONT_SIZE, null)?.let {
                ChangeFontSizeOutboundHandler(mWrapperBridge, JSONArray().put(JSONObject().put("key", it))).fire()
            }
        }
    }

    /**
     * Injection runs only while mWebView is uninitialised, so an instance that attaches again
     * keeps its WebView, bridge and handlers; the component is created with the activity of the
     * first attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Retained: the WebView, the bridge and its handlers are made once.
        if (!::mWebView.isInitialized) {
            (requireActivity().application as App).appComponent.webViewComponent()
                .create(requireActivity(), this).inject(this)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
        // JavaScript, DOM storage and the database let the web app run and keep its local data.
        // textZoom pins page text at 100 percent, while font size changes are sent through the
        // bridge by mFontSizeListener.
        mWebView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            userAgentString = mUserAgent
            textZoom = 100
        }
        // The host must be MainActivity, or this cast throws; a null component leaves viewClient
        // null, and DelegatingWebViewClient receives it as is.
        val viewClient = (requireActivity() as MainActivity).mMainActivityComponent?.viewClient()
        mWebView.webViewClient = DelegatingWebViewClient(viewClient, this)
        // Handlers and the structure listener are registered before the page load below, so the
        // page's first bridge calls find them.
        viewModel.registerAllBridgeHandlers()
        viewModel.registerStructureListener(this)
        // Both receivers sit on the application context and are not exported. They stay registered
        // across view recreation until onDestroy, and other apps cannot deliver to them.
        ContextCompat.registerReceiver(
            requireContext().applicationContext,
            mUpdateEditionBroadcastReceiver,
            IntentFilter(ACTION_NOTIFY_NEW_EDITION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // The filter's action is the string held in
        // AudioNotificationHelperWeb.NOTIFICATION_EXTRA_TEXT, which the notification's play/pause
        // intent must carry.
        ContextCompat.registerReceiver(
            requireContext().applicationContext,
            mAudioNotificationBroadcastReceiver,
            IntentFilter(AudioNotificationHelperWeb.NOTIFICATION_EXTRA_TEXT),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        PreferenceManager.getDefaultSharedPreferences(requireContext())
            .registerOnSharedPreferenceChangeListener(mFontSizeListener)
        // Lets the bus deliver to onNewTrackingEvent; onDestroy unregisters it.
        EventBusFactory.getInstance().register(this)
        // Loads the base URL the UI state holds at this moment; later changes to that state do not
        // reload the page.
        mWebView.loadUrl(viewModel.uiState.value.baseUrl)
    }

    /**
     * The same WebView comes back on each view recreation, still a child of the old layout. It is
     * removed from that parent first, because a View that already has a parent cannot be added
     * elsewhere.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (mWebView.parent as? ViewGroup)?.removeView(mWebView)
        return SwipeRefreshLayout(requireContext()).apply {
            addView(mWebView)
            // Pull-to-refresh starts disabled; updateSwipeRefreshState turns it on at the top of
            // allowed pages.
            isEnabled = false
            // A pull requests a manual content update; onStructureUpdatingStatusChanged then shows
            // the spinner.
            setOnRefreshListener { viewModel.onTriggerContentUpdate(SyncType.MANUAL, false) }
            mSwipeRefreshLayout = this
        }
    }

    override fun onDestroyView() {
        // Frees the WebView from the layout being destroyed so the next onCreateView can adopt it.
        mSwipeRefreshLayout?.removeView(mWebView)
        mSwipeRefreshLayout = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Everything that could fire into the bridge is unregistered first, so nothing reaches the
        // bridge or the WebView after they are destroyed below.
        EventBusFactory.getInstance().unregister(this)
        PreferenceManager.getDefaultSharedPreferences(requireContext())
            .unregisterOnSharedPreferenceChangeListener(mFontSizeListener)
        // requireContext still works here, because onDestroy runs before the fragment detaches.
        requireContext().applicationContext.unregisterReceiver(mUpdateEditionBroadcastReceiver)
        requireContext().applicationContext.unregisterReceiver(mAudioNotificationBroadcastReceiver)
        viewModel.unregisterStructureListener(this)
        viewModel.unregisterAllBridgeHandlers()
        mWrapperBridge.destroy()
        mWebView.destroy()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fruit_webview_fragment_menu, menu)
        menu.findItem(R.id.menu_share).isVisible = mDisplayShare && mIntentBuilder != null
        menu.findItem(R.id.menu_clippings).apply {
            isVisible = mClippingsState != ClippingsState.NONE
            setTitle(
                when (mClippingsState) {
                    ClippingsState.FOLLOW -> R.string.webview_menu_clippings_follow
                    ClippingsState.FOLLOWING -> R.string.webview_menu_clippings_following
                    ClippingsState.SAVED -> R.string.webview_menu_clippings_saved
                    else -> R.string.webview_menu_clippings_save
                }
            )
        }
        // Entries are the keys stored in the preference, and values are the names shown. A missing
        // name falls back to its key: keys [s, m, l] with names [Small, Medium] give the items
        // Small, Medium and l.
        val fontSizePrefs = FontSizePrefs.getInstance(requireContext().applicationContext)
        val fontKeys = fontSizePrefs.entries
        val fontNames = fontSizePrefs.values
        menu.findItem(R.id.menu_font_size).apply {
            // With no keys, the font size item is hidden.
            isVisible = fontKeys.isNotEmpty()
            val current = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString(PREF_FONT_SIZE, null)
            // Each choice gets id and order i and is checked when its key equals the stored
            // preference. A tap writes the preference, which mFontSizeListener then sends to the
            // web app.
            fontKeys.forEachIndexed { i, key ->
                subMenu?.add(R.id.font_choices, i, i, fontNames.getOrNull(i) ?: key)?.apply {
                    isChecked = key == current
                    setOnMenuItemClickListener {
                        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                            .putString(PREF_FONT_SIZE, key).apply()
                        true
                    }
                }
            }
            // The group is exclusive, so the choices behave as radio buttons.
            subMenu?.setGroupCheckable(R.id.font_choices, true, true)
        }
        // Shown only when the slug of the page's original URL is in aiTransformations; a page with
        // no slug hides it.
        menu.findItem(R.id.menu_ai_transformation).isVisible = currentArticleId() in aiTransformations
        menu.findItem(R.id.menu_ask_ft).apply {
            isVisible = mAskFtQueryButtonVisible
            isEnabled = mAskFtQueryButtonEnabled
        }
        menu.findItem(R.id.menu_xwrds_list).isVisible = showCrosswordsListIcon
        menu.findItem(R.id.menu_xwrds_clues).isVisible = showCrosswordsCluesIcon
        menu.findItem(R.id.menu_xwrds_extra).isVisible = showCrosswordsExtraIcon
        menu.findItem(R.id.menu_xwrds_check).isVisible = showCrosswordsCheckMenu
        menu.findItem(R.id.menu_xwrds_reveal).isVisible = showCrosswordsRevealMenu
        menu.findItem(R.id.menu_xwrds_clear).isVisible = showCrosswordsClearMenu
        applyCrosswordMenuIcons(menu)

        val mainActivity = requireActivity() as MainActivity
        // Help and feedback and the rest of the action bar are handled by MainActivity; a null
        // configuration helper skips the latter.
        mainActivity.displayHelpAndFeedbackAction(mDisplayHelpAndFeedback)
        mainActivity.actionbarConfigurationHelper?.handleOnCreateOptionsMenu(menu, mainActivity.supportActionBar, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_share -> {
                // The web app is told about the share first; then the chooser opens if a builder
                // is set.
                ShareButtonClickOutboundHandler(mWrapperBridge, JSONArray()).fire()
                mIntentBuilder?.startChooser()
            }
            R.id.menu_clippings -> {
                // Without a type or an id, the tap is consumed and nothing is sent.
                val type = mClippingsType ?: return true
                val id = mCurrentClippingsId ?: return true
                // For type "x" and id "7", version 1 sends [{"x":"7"}] to open the overlay, and
                // any other version sends [{"type":"x","id":"7"}] to clip.
                if (mClippingsDetailsVersion == 1) {
                    DisplayClippingsOverlayOutboundHandler(mWrapperBridge, JSONArray().put(JSONObject().put(type, id))).fire()
                } else {
                    ClipContentOutboundHandler(mWrapperBridge, JSONArray().put(JSONObject().put("type", type).put("id", id))).fire()
                }
            }
            // Nothing is sent when the page has no slug, but the tap is still consumed.
            R.id.menu_ai_transformation -> currentArticleId()?.let {
                ToggleAITransformationSheetOutboundHandler(mWrapperBridge, it).fire()
            }
            R.id.menu_ask_ft -> EditAskFtQueryOutboundHandler(mWrapperBridge).fire()
            R.id.menu_xwrds_list -> fireCrosswordsMenuClick("list")
            R.id.menu_xwrds_clues -> fireCrosswordsMenuClick("clues")
            R.id.menu_xwrds_extra -> fireCrosswordsMenuClick("extra")
            R.id.menu_xwrds_check -> fireCrosswordsMenuClick("check")
            R.id.menu_xwrds_reveal -> fireCrosswordsMenuClick("reveal")
            R.id.menu_xwrds_clear -> fireCrosswordsMenuClick("clear")
            else -> return super.onOptionsItemSelected(item)
        }
        // Every id matched above counts as handled; unknown ids go to the superclass.
        return true
    }

    private fun fireCrosswordsMenuClick(item: String) {
        // Sends a one-element array such as [{"item":"reveal"}].
        CrosswordsMenuClickOutboundHandler(mWrapperBridge, JSONArray().put(JSONObject().put("item", item))).fire()
    }

    /**
     * Uses the URL the page was first requested with, which can differ from the current URL after
     * redirects.
     */
    private fun currentArticleId(): String? = ArticleUriHelper.getSlugFromUrl(mWebView.originalUrl)

    internal fun setMenuTitleBold(item: MenuItem) {
        // The bold span covers the whole title, from 0 to its length.
        item.title = SpannableString(item.title).apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, length, 0)
        }
    }

    // ---------------- Called by MainActivity ----------------

    /** Until the web app has started, the last URL waits; it is handed over at start. */
    fun loadUrl(url: UrlToLoad) {
        if (mAppStarted) url.load(mWrapperBridge) else mPendingUrl = url
    }

    fun hasAppStarted(): Boolean = mAppStarted

    fun showQaTool() {
        // Loads the QA tool URL straight into the WebView, replacing the web app page, whether or
        // not the app has started.
        mWebView.loadUrl(viewModel.getQaToolUrl())
    }

    fun setReferrer(referrer: String) = SetReferrerOutboundHandler(mWrapperBridge, referrer).fire()

    /**
     * Sends [{"user": uuid}] to the web app's callback.
     */
    fun notifyAppAuthenticationAction(userUuid: String) =
        CssoCallbackOutboundHandler(mWrapperBridge, JSONArray().put(JSONObject().put("user", userUuid))).fire()

    fun notifyAppAboutSystemDarkThemeChange(isDarkTheme: Boolean) =
        SystemDarkThemeSettingsChangedOutboundHandler(
            mWrapperBridge,
            JSONArray().put(JSONObject().put("darkThemeEnabled", isDarkTheme))
        ).fire()

    fun showNotificationsPromoBanner() = ShowNotificationsPromoOutboundHandler(mWrapperBridge).fire()

    fun hideNotificationsPromoBanner() = HideNotificationsPromoOutboundHandler(mWrapperBridge).fire()

    fun toggleMyFt() = ToggleMyFTOutboundHandler(mWrapperBridge).fire()

    fun toggleNewsletters() = ToggleNewslettersOutboundHandler(mWrapperBridge).fire()

    fun dismissWebAppOverlays() = DismissOverlayOutboundHandler(mWrapperBridge).fire()

    fun displayExperiments() = DisplayExperimentsOutboundHandler(mWrapperBridge).fire()

    fun fireBackUpButtonPressed() = BackUpButtonPressedOutboundHandler(mWrapperBridge).fire()

    /**
     * A web app that asked for the custom back button handles back itself (and sends
     * noMoreHistory when it has none); otherwise the WebView's history is used, then the app closes.
     */
    fun fireBackButtonPressed() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Custom back needs both the platform check and the stored flag; only then does the web
        // app receive the press instead of the WebView's history.
        if (BackButtonApi.isSupported(requireContext()) && CustomBackButtonHelper.isCustomBackButtonEnabled(prefs)) {
            BackButtonPressedOutboundHandler(mWrapperBridge).fire()
        } else if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            requireActivity().finish()
        }
    }

    fun updateSubscription(event: UpdateSubscriptionEvent) =
        UpdateSubscriptionOutboundHandler(
            mWrapperBridge,
            JSONArray().put(JSONObject().put("newUserLevel", event.newUserLevel))
        ).fire()

    fun sendFeedback() = viewModel.onFireFeedback(null, BuildConfig.DEBUG)

    fun displayLogin() = DisplayLoginOutboundHandler(mWrapperBridge).fire()

    /**
     * Wraps the user data in a one-element array for fireSubscriptionSuccess.
     */
    fun triggerWebAppLogin(userData: JSONObject) = fireSubscriptionSuccess(mWrapperBridge, JSONArray().put(userData))

    // ---------------- Called by the bridge handlers ----------------

    fun notifyAppStarted() {
        // The flag is set first, so later loadUrl calls go straight to the bridge. The pending URL
        // is loaded after state and topics are sent, then cleared so that it loads only once.
        mAppStarted = true
        viewModel.refreshState()
        viewModel.sendStoredFirebaseTopicsToWebApp()
        viewModel.fetchAppInstantStatus()
        mPendingUrl?.load(mWrapperBridge)
        mPendingUrl = null
    }

    fun notifyActionBarReady() {
        activity?.invalidateOptionsMenu()
    }

    fun notifyOfflineReadingStatus() {
        // An unset option is reported as "WIFI_ONLY".
        val option = PreferenceManager.getDefaultSharedPreferences(requireContext())
            .getString(PREF_OFFLINE_READING_DOWNLOAD_OPTIONS, "WIFI_ONLY")
        SetOfflineReadingOutboundHandler(mWrapperBridge, JSONArray().put(JSONObject().put("downloadOption", option))).fire()
    }

    fun onChangeAskFtQueryButton(isVisible: Boolean, isEnabled: Boolean) {
        mAskFtQueryButtonVisible = isVisible
        mAskFtQueryButtonEnabled = isEnabled
        // The menu is rebuilt so the Ask FT item picks up both new flags.
        activity?.invalidateOptionsMenu()
    }

    fun shareArticle(text: String, title: String) {
        // Opens the chooser at once with the web app's text, unlike the menu share, which uses
        // mIntentBuilder.
        ShareCompat.IntentBuilder(requireActivity())
            .setText(text)
            .setSubject(title)
            .setChooserTitle("Share")
            .setType("text/plain")
            .startChooser()
    }

    /** Pull-to-refresh is offered only at the top of a page whose route the policies allow. */
    fun updateSwipeRefreshState(scrollTop: Int) {
        val state = viewModel.uiState.value
        // A null URL or path counts as "", which starts with no non-empty excluded route.
        val path = mWebView.url?.let { android.net.Uri.parse(it).path } ?: ""
        // Example: with scrollTop 0, pull-to-refresh on, path /content/123 and excluded route
        // /content, startsWith matches, so refresh stays off. At scrollTop 40 it is off whatever
        // the route.
        mSwipeRefreshLayout?.isEnabled = scrollTop == 0 && state.isPullToRefreshEnabled &&
            state.pullToRefreshExcludedRoutes.none { path.startsWith(it) }
    }

    /** The first page finished with pull-to-refresh on starts its clock; later ones report it. */
    fun trackDaysSincePtrIsEnabled() {
        // Nothing happens when the fragment is detached, when pull-to-refresh is off, or when the
        // platform check fails.
        val context = context ?: return
        if (!viewModel.uiState.value.isPullToRefreshEnabled || !PullToReRefreshApi.isSupported(context)) return
        val activatedAt = PolicyEnableDate.getActivationTimestamp(context)
        // A stored timestamp of 0 makes this call record now and show the overlay. Otherwise the
        // elapsed milliseconds are sent: recorded at 1,000 with now at 86,401,000 gives
        // 86,400,000.
        if (activatedAt == 0L) {
            PolicyEnableDate.recordActivationTimestamp(context)
            viewModel.showPullToRefreshOverlayMessage()
        } else {
            viewModel.sendTimeSincePTREnabledToWebApp(System.currentTimeMillis() - activatedAt)
        }
    }

    /** The legacy tracker queued an event: its queue goes to the web app, as the tracker stores it. */
    @Subscribe
    fun onNewTrackingEvent(event: OnNewTrackingEvent) {
        // A new Gson with AutoValueAdapterFactory is built for each event, so types marked
        // AutoGson are written through their AutoValue classes.
        val gson = GsonBuilder().registerTypeAdapterFactory(AutoValueAdapterFactory()).create()
        // Each queued event becomes one JSONObject, and all of them go to the web app in a single
        // array.
        val events = TrackerFactory.get(requireContext()).pullQueuedEvents().map { JSONObject(gson.toJson(it)) }
        TrackEventsOutboundHandler(mWrapperBridge, JSONArray(events)).fire()
    }

    // ---------------- StructureManager.StructureUpdatesListener ----------------

    override fun onStructureUpdatingStatusChanged(isUpdating: Boolean, manual: Boolean) {
        // The spinner shows only for updates the user started; automatic ones leave it hidden.
        mSwipeRefreshLayout?.isRefreshing = isUpdating && manual
    }

    override fun onStructureUpdateFinished() {
        // Any finished update clears the spinner, manual or not.
        mSwipeRefreshLayout?.isRefreshing = false
    }

    override fun onStructureFullyDownloaded() {
    }

    companion object {
        /**
         * The action mUpdateEditionBroadcastReceiver listens for; the extra below carries its
         * manual flag.
         */
        const val ACTION_NOTIFY_NEW_EDITION = "com.ft.new.intents.ACTION_FORCE_REFRESH_EDITION"
        const val EXTRA_NEW_EDITION_MANUAL_UPDATE_FLAG = "com.ft.new.intents.EXTRA_NEW_EDITION_MANUAL_UPDATE_FLAG"
        /**
         * The same key is read by mFontSizeListener, the font menu and its taps, so a write from
         * either place reaches the web app.
         */
        private const val PREF_FONT_SIZE = "com.ft.news.core.settings.SettingsActivity.GeneralPreferenceFragment.PREF_FONT_SIZE"
        /**
         * Read by notifyOfflineReadingStatus, which falls back to WIFI_ONLY when it is unset.
         */
        private const val PREF_OFFLINE_READING_DOWNLOAD_OPTIONS = "PREF_OFFLINE_READING_DOWNLOAD_OPTIONS"
    }
}
