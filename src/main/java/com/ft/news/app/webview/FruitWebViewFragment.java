/*
 * Hosts the single WebView that runs the web app and connects it to native Android UI through a
 * WrapperBridge. The web app sends named events with a version number, which onFire dispatches to
 * handle* methods. It also makes get requests, which onGet answers from StructureManager and
 * OfflineContentHelper; answers are always a JSON object with a "result" field. Native actions go
 * back to the page as outbound events through mWrapperBridge.fireOutboundEvent: menu taps,
 * broadcasts, preference changes and video plays. The handlers that configure the action bar only
 * store flags, labels and intents in fields and then invalidate the options menu, so
 * onCreateOptionsMenu rebuilds the menu from those fields. onStart enforces retained-instance
 * mode, which lets the inflated view, bridge and state outlive activity re-creation.
 */
package com.ft.news.app.webview;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import com.ft.news.R;
import com.ft.news.app.actionbar.ActionbarConfigurationHelper;
import com.ft.news.app.actionbar.ActionbarConfigurationHelperV2;
import com.ft.news.app.actionbar.EditionSwitchProvider;
import com.ft.news.app.backbutton.OnBackPressedListener;
import com.ft.news.app.bridge.WrapperBridge;
import com.ft.news.app.bridge.WrapperBridgeFactory;
import com.ft.news.app.dimissoverlays.CanDismissWebappOverlays;
import com.ft.news.app.lifecycle.AppStartGetter;
import com.ft.news.app.lifecycle.OnAppStartedCallback;
import com.ft.news.app.ratings.RatingsHelper;
import com.ft.news.app.search.OnSearchRequestListener;
import com.ft.news.app.sectionselector.OnSectionItemsChangedListener;
import com.ft.news.app.sectionselector.SectionItemDataAccessObject;
import com.ft.news.app.videos.VideoPlayer;
import com.ft.news.core.authentication.AuthenticationActivity;
import com.ft.news.core.authentication.AuthenticationJavascriptInterface;
import com.ft.news.core.authentication.AuthenticationManager;
import com.ft.news.core.clippings.ClippingsHelper;
import com.ft.news.core.content.OfflineContentHelper;
import com.ft.news.core.environment.EnvironmentSelectorManager;
import com.ft.news.core.network.UserAgentUtility;
import com.ft.news.core.qatool.QaToolHelper;
import com.ft.news.core.qatool.QaToolProvider;
import com.ft.news.core.structure.StructureManager;
import com.ft.news.core.sync.ContentUpdateUtility;
import com.ft.news.core.threading.ThreadingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import junit.framework.Assert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object fills several roles. It is the bridge's inbound event listener and the get handler
 * for the four getter keys. It is also the target for back presses, search requests, QA tool
 * requests and overlay dismissal from the hosting activity. Several casts to getActivity() below
 * also assume the hosting activity implements OnSectionItemsChangedListener, OnAppStartedCallback
 * and ActionbarConfigurationHelperProvider.
 */
public class FruitWebViewFragment extends Fragment implements WebviewInterface, WrapperBridge.FireEventListener, OnSearchRequestListener, OnBackPressedListener, QaToolProvider, WrapperBridge.GetHandler, CanDismissWebappOverlays, AppStartGetter {

    /**
     * Broadcast action handled by mUpdateEditionBroadcastReceiver, which turns it into a
     * refreshContent event for the page. The receiver is registered in onAttach and unregistered
     * in onDetach.
     */
    public static final String ACTION_NOTIFY_NEW_EDITION = "com.ft.new.intents.ACTION_FORCE_REFRESH_EDITION";
    public static final String ACTION_INFORM_USER_OF_NO_CONNECTION_ERROR = "com.ft.new.intents.ACTION_INFORM_USER_OF_NO_CONNECTION_ERROR";
    /**
     * Boolean extra on the new-edition broadcast. When it is absent it is read as false and passed
     * to the page as "manuallyTriggered".
     */
    public static final String EXTRA_NEW_EDITION_MANUAL_UPDATE_FLAG = "com.ft.new.intents.EXTRA_NEW_EDITION_MANUAL_UPDATE_FLAG";

    /**
     * Inbound event names are compared against the key in onFire. Two of them are typed Object,
     * but key.equals still matches them, because String.equals compares contents with any String
     * instance.
     */
    private static final Object INBOUND_EVENT_CONFIGURE_ACTIONBAR_ITEMS = "configureActionbarButtons";
    private static final String INBOUND_EVENT_SECTIONS_CHANGED = "onTopLevelNavChanged";
    private static final String INBOUND_EVENT_CONFIGURE_ACTIONBAR_BACKGROUND = "configureActionbarBackground";
    private static final String INBOUND_EVENT_CONFIGURE_NATIVE_EDITION_CONTROLS = "configureNativeEditionControls";
    private static final String INBOUND_EVENT_CONFIGURE_NATIVE_AUTHS = "configureNativeAuths";
    private static final String INBOUND_EVENT_CONFIGURE_HOME_BUTTON = "configureHomeButton";
    private static final Object INBOUND_EVENT_PLAY_VIDEO = "playVideo";
    private static final String INBOUND_EVENT_APP_START = "appStart";
    private static final String INBOUND_EVENT_SET_API_ENDPOINT = "setApiEndpoint";
    private static final String INBOUND_EVENT_UPDATE_CLIPPINGS = "updateClippings";
    private static final String INBOUND_EVENT_UPDATE_STRUCTURE = "updateStructure";
    private static final String INBOUND_EVENT_UPDATE_STRUCTURE_PATH = "updateStructurePath";
    private static final String INBOUND_EVENT_UPDATE_STRUCTURE_PARAMETERS = "updateStructureParameters";

    /**
     * Outbound event names. Every send in this class uses version 1. The refresh, dismiss,
     * feedback, quick guide, search and toggle events carry either a single-object array or null
     * as arguments.
     */
    private static final String OUTBOUND_EVENT_KEY_REFRESH_CONTENT = "refreshContent";
    private static final String OUTBOUND_EVENT_KEY_DISMISS_OVERLAYS = "closeOverlays";
    private static final String OUTBOUND_EVENT_KEY_SEND_FEEDBACK = "sendFeedback";
    private static final String OUTBOUND_EVENT_KEY_DISPLAY_QUICK_GUIDE = "showQuickGuide";
    private static final String OUTBOUND_EVENT_KEY_DISPLAY_SEARCH = "displaySearch";
    private static final String OUTBOUND_EVENT_KEY_DISPLAY_MYFT = "toggleMyFt";

    /**
     * Keys that onActivityCreated registers with the bridge as handled by this fragment; onGet
     * switches on the same strings. The two structure getters are also exposed directly to
     * JavaScript by the object added in onCreateView.
     */
    private static final String GETTER_PROVIDER_KEY_STRUCTURE_LAST_MODIFIED_DATE = "structureLastModifiedDate";
    private static final String GETTER_PROVIDER_KEY_STRUCTURE = "structure";
    private static final String GETTER_PROVIDER_KEY_ARTICLE = "article";
    private static final String GETTER_PROVIDER_KEY_IMAGE = "image";

	private static final String TAG = FruitWebViewFragment.class.getSimpleName();
	
	/**
	 * Created once in onActivityCreated and destroyed in onDestroy. Because the instance is
	 * retained, the same bridge and WebView outlive activity re-creation, and only the inbound
	 * listener registration is repeated per view cycle.
	 */
	private WrapperBridge mWrapperBridge;
    /**
     * Inflated once and returned again on every later onCreateView. onDestroyView detaches it from
     * its parent so that it can be added to the next container.
     */
    private View mInfaltedView;
    /**
     * Taken from the share menu item each time the menu is built, so that
     * handleConfigureActionbarItems can push a newer share intent into the live provider without
     * rebuilding the menu.
     */
    private ShareActionProvider mShareActionProvider;
    /**
     * Written only on the UI thread, inside the delayed runnable posted by handleAppStartEvent.
     * hasAppStarted enforces the same thread when reading it.
     */
    private boolean mAppStarted = false;
    /**
     * Created lazily by onCreateOptionsMenu and reused on every later menu rebuild, so the edition
     * listener is attached only once.
     */
    private EditionSwitchProvider mSwitchProvider = null;

    /**
     * Visibility flags written by handleConfigureActionbarItems and read by onCreateOptionsMenu.
     * False leaves the item at its default state from the menu XML. Each configure call rewrites
     * every flag, so an omitted flag turns its item off.
     */
    private boolean mDisplayFeedback = false;
    private boolean mDisplayHelp = false;
    private boolean mDisplayLegals = false;
    private boolean mDisplayMyFt = false;
    private boolean mDisplaySearch = false;
    private boolean mDisplayClippings = false;
    /**
     * Set by showQaTool when there is no view yet. The next onCreateView consumes and clears it,
     * and it takes priority over any deferred URL.
     */
    private boolean mNextOnCreatViewShouldLoadTheQaTool = false;
    /**
     * The six edition labels and keys are set together by handleConfigureNativeEditionControls.
     * onCreateOptionsMenu treats a non-null checked label as the sign that all six are present and
     * asserts the other five.
     */
    private String mEditionSwitchUncheckedLabel = null;
    private String mEditionSwitchCheckedLabel = null;
    private String mEditionSwitchCheckedKey = null;
    private String mEditionOverflowLabel = null;
    private String mEditionOverflowKey = null;
    private String mEditionSwitchUncheckedKey = null;
    
    private boolean mDisplayShare = false;
    private boolean mDisplayFontSizeSelector = false;
    private String mCurrentFontTypeKey = null;
    /**
     * The LinkedHashMap keeps the order of the web app's fontTypes array. onCreateOptionsMenu
     * relies on that order, because it uses each entry's position as its submenu item id and
     * order.
     */
    private final Map<String, String> mFontSizeChoices = new LinkedHashMap<String, String>();
    /**
     * A plain-text ACTION_SEND intent built from shareDetails. On API 16 and above it feeds the
     * share provider; below that, onOptionsItemSelected shows it through a chooser.
     */
    private Intent mShareIntent;
    /**
     * URL requested through loadUrl before any view existed. onCreateView loads it instead of the
     * base URL and then clears it.
     */
    private String mUrlToLoadOnNextOnCreate = null;

    /**
     * Clippings target for the clippings menu action. handleConfigureActionbarItems sets both
     * fields and requires the type to be "report" or "article".
     */
    private String mClippingsType = null;
    private String mCurrentClippingsId = null;

    /**
     * Called by the switch provider when the user flips the toggle. It always sends the unchecked
     * key, whichever way the switch moved. fireEditionSwithed drops the event and shows a toast
     * when offline.
     */
    EditionSwitchProvider.EditionChangedListener mEditionChangedListener = new EditionSwitchProvider.EditionChangedListener() {

        @Override
        public void onEditionChanged() {
            fireEditionSwithed(mEditionSwitchUncheckedKey);
        }
    };

    /**
     * Created with each new WebView in onCreateView and exposed to the page as
     * "authenticationJavascriptInterface". onDestroy destroys it.
     */
    private AuthenticationJavascriptInterface mAuthenticationJavascriptInterface = null;

    /**
     * Registered in onCreate and unregistered in onDestroy on the default shared preferences.
     * Changes to any other preference key are ignored.
     */
    final SharedPreferences.OnSharedPreferenceChangeListener mStructureConnectionSpeedChangedListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                String key) {
            // This must match the key read in updateLastestConnectionSpeed, so that each new
            // measured download speed is pushed to the page.
            if (key.equals("com.ft.news.core.structure.StructureManager.LAST_STRUCTURE_DOWNLOAD_SPEED_IN_KBPS")) {
                updateLastestConnectionSpeed();
            }
            
        }
    };

    /**
     * Registered on the activity in onAttach and removed in onDetach, so it only fires while the
     * fragment is attached.
     */
    final BroadcastReceiver mUpdateEditionBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds args as [{"editionType":"live","manuallyTriggered":<extra>}] for
            // refreshContent version 1.
            JSONArray args = new JSONArray();
            JSONObject arg = new JSONObject();
            
            try {
                arg.put("editionType", "live");
                arg.put("manuallyTriggered", intent.getBooleanExtra(EXTRA_NEW_EDITION_MANUAL_UPDATE_FLAG, false));
                args.put(arg);
            } catch (JSONException exception) {
                // This should/can never happen
                throw new AssertionError("This should/can never happen");
            }

            mWrapperBridge.fireOutboundEvent(OUTBOUND_EVENT_KEY_REFRESH_CONTENT, 1, args);
            // Makes onCreateOptionsMenu run again, so the action bar reflects the refreshed
            // edition state.
            getActivity().invalidateOptionsMenu(); // Force redraw of the actionbar menu
        }
    };

    /**
     * Applied once per WebView, from the first onCreateView. The cached view keeps these settings
     * on later view cycles.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private static void configureWebView(Context context, WebView webview) {

        WebSettings webViewSettings = webview.getSettings();

        // Enable JS
        webViewSettings.setJavaScriptEnabled(true);
        // Let javascript open windows
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Also turns off zoom support, so the page cannot be pinch-zoomed.
        makeMediumDefaultZoom(webViewSettings);
        webViewSettings.setSupportZoom(false);
        // Enable file access
        webViewSettings.setAllowFileAccess(true);
        // File and content access are on for the WebView itself, while the next call stops pages
        // loaded from file URLs from reading other files or other origins on API 16 and above.
        webViewSettings.setAllowContentAccess(true);
        denyFileUrlAccessWhereSupported(webViewSettings);
        webViewSettings.setDomStorageEnabled(true);
        // Enable database
        webViewSettings.setDatabaseEnabled(true);
        // The database path and the app cache path point to the same private "databases" directory
        // of the application context.
        setDatabasePath(context, webViewSettings);
        
        // Enable the app cache
        webViewSettings.setAppCachePath(context.getApplicationContext().getDir("databases", Context.MODE_PRIVATE).getPath());
        // LOAD_DEFAULT uses cached resources under the normal HTTP cache rules.
        webViewSettings.setAppCacheEnabled(true);
        webViewSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Set the user agent and don't save form data
        webViewSettings.setUserAgentString(UserAgentUtility.getWebviewUserAgent(context.getApplicationContext()));
        // Text zoom is fixed at 100 percent. Font size changes go through the changeFontSize event
        // sent from the font submenu instead.
        webViewSettings.setSaveFormData(false);
        webViewSettings.setTextZoom(100);

        // Attach our client instances
        webview.setWebChromeClient(new ChromeClient());
        // ChromeClient and ViewClient are created fresh for each WebView configured here.
        webview.setWebViewClient(new ViewClient());
    }

    private static void makeMediumDefaultZoom(WebSettings webViewSettings) {
        webViewSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
    }

    /**
     * The WebSettings database path call is deprecated and is only applied below KitKat.
     */
    @SuppressWarnings("deprecation")
    private static void setDatabasePath(Context context, WebSettings webViewSettings) {
        // Only set the database path below KitKat
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webViewSettings.setDatabasePath(context.getApplicationContext().getDir("databases", Context.MODE_PRIVATE).getPath());
        }
    }

    /**
     * Turns on remote debugging of WebView content from API 19. onCreateView calls it only when
     * the application is flagged debuggable.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void enableChromeToolsWhenUsingChromiumBackedWebViews() {
        if (Build.VERSION.SDK_INT >= 19) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Jelly Bean is API 16. Below it these two settings do not exist, and the method does nothing.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void denyFileUrlAccessWhereSupported(WebSettings webViewSettings) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webViewSettings.setAllowFileAccessFromFileURLs(false);
            webViewSettings.setAllowUniversalAccessFromFileURLs(false);
        }
    }

    /**
     * Returns true only when it navigated back inside the WebView. False lets the caller handle
     * the press. For example, a URL containing "#fastft" returns false even when the WebView has
     * history, because those four fragments mark top-level pages. Precondition: the view must
     * already be inflated.
     */
    @Override
    public boolean onBackPressed() {
        WebView webview = (WebView) mInfaltedView.findViewById(R.id.webview);
        boolean handled = false;

        // Only go back if the webview can go back and we are not on one of the top level pages
        if (webview.canGoBack() &&
                !webview.getUrl().contains("#index_page") && // homepage
                !webview.getUrl().contains("#top_level_article") && // homepage in single story view
                !webview.getUrl().contains("#marketsdata") && // markets data page
                !webview.getUrl().contains("#fastft") // fastft page
                ) {
            // When navigating back, the press is reported as handled so the activity does not also
            // act on it.
            webview.goBack();
            handled = true;
        }
        return handled;
    }

    @Override
    public void dismissWebAppOverlays() {
        // A version 1 event with no arguments. The page is expected to close whatever overlays it
        // shows.
        mWrapperBridge.fireOutboundEvent(OUTBOUND_EVENT_KEY_DISMISS_OVERLAYS, 1, null);
    }

    @Override
    public boolean hasAppStarted() {
        // Throws when called off the UI thread, because mAppStarted is only written on the UI
        // thread.
        ThreadingUtils.ensureOnUiThreadOrThrow();
        return mAppStarted;
    }

    /**
     * Loads immediately when the view exists and the URL differs from the current one; asking
     * again for the current URL does nothing. Before onCreateView it stores the URL, and a later
     * call before the view exists overwrites the earlier one. A null URL fails the assertion.
     */
    @Override
    public void loadUrl(String url){
        Assert.assertNotNull(url);

        WebView webView = null;
        if (getView() != null) {
            webView = (WebView) getView().findViewById(R.id.webview);
        }

        // Webview might be null if the webview is not yet created
        if (webView != null) {
            // Don't reload the URL that is already loaded
            if (!url.equals(webView.getUrl())) {
                webView.loadUrl(url);
            } else {
                Log.v(TAG, "Request to load URL: " + url + " which is already loaded, ignoring...");
            }
        } else {
            // Defer loading the uRL till the page has been created
            mUrlToLoadOnNextOnCreate = url;
        }
    }

	/**
	 * Requires mInfaltedView, so it must run after onCreateView. The bridge is built only on the
	 * first call; later view cycles of the retained fragment reuse it. The inbound listener is
	 * registered on every call, matching the unregister in onDestroyView.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if(mWrapperBridge == null) {
		    WebView webView = (WebView) mInfaltedView.findViewById(R.id.webview);
	        mWrapperBridge = WrapperBridgeFactory.make(webView);
	        mWrapperBridge.setGetProvider(GETTER_PROVIDER_KEY_STRUCTURE_LAST_MODIFIED_DATE, this);
	        mWrapperBridge.setGetProvider(GETTER_PROVIDER_KEY_STRUCTURE, this);
	        mWrapperBridge.setGetProvider(GETTER_PROVIDER_KEY_ARTICLE, this);
	        mWrapperBridge.setGetProvider(GETTER_PROVIDER_KEY_IMAGE, this);
		}

		mWrapperBridge.registerInboundListener(this);
	}
	
    /**
     * Pairs with onDetach, which removes both registrations.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        getActivity().registerReceiver(mUpdateEditionBroadcastReceiver, new IntentFilter(ACTION_NOTIFY_NEW_EDITION));

        // Refresh the actionbar menu when the user logs in or out
        mLoginStatusChangedReciever = new FtLoginStatusChangedReciever();
        // Passing true asks AccountManager to call the listener at once with the current accounts.
        // A null handler delivers callbacks on the main thread.
        AccountManager.get(getActivity()).addOnAccountsUpdatedListener(mLoginStatusChangedReciever, null , true);
    }

    /**
     * The options menu stays off until the app-start runnable calls setHasOptionsMenu(true), so
     * onCreateOptionsMenu does not run before the web app has started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        
        // Registered on the Application rather than the activity so that it survives activity
        // re-creation. onDestroy unregisters it from the same Application.
        getActivity().getApplication().registerReceiver(mVideoPlayedNotificationReceiver, new IntentFilter("com.ft.news.actions.VIDEO_PLAYED"));
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(mStructureConnectionSpeedChangedListener);
    }

    /**
     * Rebuilds the whole menu from fields set by the configure handlers. First come the
     * flag-driven items and the font submenu. Then the login item, which depends on the user's
     * subscription level, and the clippings placement. Last come the edition toggle and overflow
     * entry, which appear only once the edition controls are configured, and then the action bar
     * helper's own pass.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.webview_fragment_menu, menu);

        // Set up the share button at all API levels
        MenuItem item = menu.findItem(R.id.menu_share);
        // Stored even on older API levels. If a share intent already exists, it is applied right
        // away so a rebuilt menu keeps sharing the current page.
        mShareActionProvider = (ShareActionProvider) item.getActionProvider();
        if (mShareActionProvider != null && mShareIntent != null) {
            mShareActionProvider.setShareIntent(mShareIntent);
        }
        // Below API 16 the provider is removed, so tapping share reaches onOptionsItemSelected,
        // which opens a chooser instead.
        if (Build.VERSION.SDK_INT < 16) {
            menu.findItem(R.id.menu_share).setActionProvider(null); // the share action provider isn't used below Jelly Bean
        }
        
        if (mDisplayMyFt) {
            menu.findItem(R.id.menu_myft).setVisible(true);
        }
        
        if (mDisplaySearch) {
            menu.findItem(R.id.menu_search).setVisible(true);
        }

        if (mDisplayFeedback) {
            menu.findItem(R.id.menu_feedback).setVisible(true);
        }

        if (mDisplayShare) {
            menu.findItem(R.id.menu_share).setVisible(true);
        }
        
        if (mDisplayLegals) {
            menu.findItem(R.id.menu_terms).setVisible(true);
            menu.findItem(R.id.menu_privacy).setVisible(true);
            menu.findItem(R.id.menu_cookies).setVisible(true);
        }
        
        if (mDisplayHelp) {
            menu.findItem(R.id.menu_help).setVisible(true);
        }

        if (mDisplayFontSizeSelector) {
            MenuItem fontSizesAction = menu.findItem(R.id.menu_font_size);
            SubMenu subMenu = fontSizesAction.getSubMenu();
            fontSizesAction.setVisible(true);

            // Fails when the web app enabled the picker but sent an empty fontTypes array.
            Assert.assertFalse("There must be at least one font choice if you want to display the selector", mFontSizeChoices.isEmpty());
            final Set<String> keys = mFontSizeChoices.keySet();
            int i = 0;
            for (final String key : keys) {
                String name = mFontSizeChoices.get(key);
                // Each choice goes into the font_choices group, with its index as both item id and order
                int groupId = R.id.font_choices;
                // Index i serves as both item id and order. For choices with keys "s", "m" and "l"
                // the items get ids 0, 1 and 2 in that order. The next line reads each item back
                // by that same position.
                int itemId = i;
                int order = i;
                subMenu.addSubMenu(groupId, itemId, order, name);
                final MenuItem subMenuItem = subMenu.getItem(i);
                subMenuItem.setCheckable(true);
                // Each listener captures its own key, so tapping "m" sends changeFontSize version
                // 1 with [{"key":"m"}]. It marks the item checked without waiting for the page.
                subMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        item.setChecked(true);

                        JSONArray args = new JSONArray();
                        JSONObject arg = new JSONObject();
                        
                        try {
                            arg.put("key", key);
                        } catch (JSONException exception) {
                            // This should/can never happen
                            throw new AssertionError("This should/can never happen");
                        }
                        
                        args.put(arg);

                        mWrapperBridge.fireOutboundEvent("changeFontSize", 1, args);
                        return true;
                    }
                });

                // Only the choice whose key equals mCurrentFontTypeKey starts checked. When no key
                // was sent, none is.
                subMenuItem.setChecked(key.equals(mCurrentFontTypeKey));
                i += 1;
            }
            
            // Exclusive checking means checking one font choice unchecks the others in the group.
            subMenu.setGroupCheckable(R.id.font_choices, true, true /* exclusive*/);
        }

        // Read the level of the logged in user
        JSONObject userResponse = AuthenticationManager.getDefaultManager(getActivity().getApplicationContext()).getCurrentlyLoggedinUserResponse();
        // Stays null when nobody is logged in. A logged-in response without user.level raises an
        // AssertionError. Any logged-in user gets the logout item.
        String level = null;
        if (userResponse != null) {
            try {
                level = userResponse.getJSONObject("user").getString("level");
            } catch (JSONException exception) {
                throw new AssertionError("A user response should always have a level");
            }
            menu.findItem(R.id.menu_logout).setVisible(true);
        }

        MenuItem loginMenuItem = menu.findItem(R.id.menu_login);
        // Cleared below for anonymous and "registered" users. Those two cases keep the clippings
        // action in the overflow unless the screen is extra large and in landscape.
        boolean shouldShouldClippingsAsAnActionOnFeedLayout = true;
        
        // Level to login item: null or "registered" shows "Subscribe" always in the bar;
        // "subscribed" shows "Upgrade to premium" and "weekend" shows "Upgrade account", both in
        // the overflow; "premium" hides the item. Any other level throws an AssertionError.
        if (level != null && !level.equals("registered")) {
            if (level.equals("subscribed")) {
                // Lower tiers = show "upgrade to premium"
                loginMenuItem.setTitle("Upgrade to premium");
                loginMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            } else if (level.equals("weekend")){
                loginMenuItem.setTitle("Upgrade account");
                loginMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            } else if (level.equals("premium")) {
                // Highest tier please don't displa the upgrade menu item
                loginMenuItem.setVisible(false);
            } else {
                throw new AssertionError("Unknown user level");
            }
            
        } else {
            loginMenuItem.setTitle("Subscribe");
            loginMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            
            shouldShouldClippingsAsAnActionOnFeedLayout = false;
        }

        if (mDisplayClippings) {
            menu.findItem(R.id.menu_clippings).setVisible(true);
            
            // Unless on an extra large landscape screen, move clippings to the overflow menu for users without a paid level
            if (!isExtraLargeScreenLandscape() && !shouldShouldClippingsAsAnActionOnFeedLayout) {
                // For example, a "registered" user on a phone sees clippings only in the overflow
                // menu.
                menu.findItem(R.id.menu_clippings).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }
        }

        // Create the edition switch provider only once
        if (mSwitchProvider == null) {
            // The listener is attached here once. onDestroy detaches it when the provider exists.
            mSwitchProvider = new EditionSwitchProvider(getActivity());
            mSwitchProvider.setEditionChangedListener(mEditionChangedListener);
        }

        // If the edition switch label is not set yet, the webapp has not configured the edition controls, so bail.
        if (menu.findItem(R.id.edition_toggle) == null || mEditionSwitchCheckedLabel == null){
            // This early return also skips the action bar helper's handleOnCreateOptionsMenu at
            // the end, for every menu built before the edition controls arrive.
            return;
        }
        
        // In the case of recreating this menu, the fields won't be null
        // Assert that's we have the correct information bound to the given fields
        Assert.assertNotNull(mEditionSwitchCheckedKey);
        Assert.assertNotNull(mEditionSwitchUncheckedLabel);
        Assert.assertNotNull(mEditionSwitchUncheckedKey);
        Assert.assertNotNull(mEditionOverflowLabel);
        Assert.assertNotNull(mEditionOverflowKey);

        menu.findItem(R.id.edition_toggle).setActionProvider(mSwitchProvider);

        // Only the size bits of screenLayout are kept, so the test below matches extra large
        // screens in either orientation.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            menu.findItem(R.id.edition_toggle).setVisible(true); // force display the edition toggle on tablets
            menu.findItem(R.id.edition_toggle).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS); // force display part 2
            
            String left;
            String right;
            // Order the labels alphabetically
            if (mEditionSwitchCheckedLabel.compareToIgnoreCase(mEditionSwitchUncheckedLabel) < 0) {// left is "before" right in the dictionary
                // Worked example: checked "Beta" and unchecked "Alpha". The comparison is
                // positive, so left is "Alpha" and right is "Beta". Right equals the checked
                // label, so the direction is RIGHT. The switch position therefore always points at
                // the checked label's side, however the labels sort.
                left = mEditionSwitchCheckedLabel;
                right = mEditionSwitchUncheckedLabel;
            } else {
                left = mEditionSwitchUncheckedLabel;
                right = mEditionSwitchCheckedLabel;
            }

            mSwitchProvider.setLeftText(left);
            mSwitchProvider.setRightText(right);

            EditionSwitchProvider.SwitchDirection direction;
            if (right.equals(mEditionSwitchCheckedLabel)) {
                direction = EditionSwitchProvider.SwitchDirection.RIGHT;
            } else {
                direction = EditionSwitchProvider.SwitchDirection.LEFT;
            }

            mSwitchProvider.setDirection(direction);

            // Assumes the activity's helper is an ActionbarConfigurationHelperV2. The dark mode is
            // only copied into the switch when a helper exists.
            if (((ActionbarConfigurationHelper.ActionbarConfigurationHelperProvider)getActivity()).getActionbarConfigurationHelper() != null) {
                final boolean isDarkActionbar = ((ActionbarConfigurationHelperV2)((ActionbarConfigurationHelper.ActionbarConfigurationHelperProvider)getActivity()).getActionbarConfigurationHelper()).isDarkActionbar();
                mSwitchProvider.setIsDarkActionbarMode(isDarkActionbar);
            }
            
        } else {
            // Non-extra-large screens never show the toggle; they get the overflow entry below.
            menu.findItem(R.id.edition_toggle).setVisible(false); // phones and 7" tablets
        }

        // set up the 3rd edition title for the overflow
        menu.findItem(R.id.edition_overflow).setTitle(mEditionOverflowLabel);
        // The overflow entry is shown on every screen size once the controls are configured.
        // Tapping it sends mEditionOverflowKey.
        menu.findItem(R.id.edition_overflow).setVisible(true);

        // Finally let the actionbar helper handle the menu
        final ActionbarConfigurationHelper helper = ((ActionbarConfigurationHelper.ActionbarConfigurationHelperProvider)getActivity()).getActionbarConfigurationHelper();
        // The cast assumes the activity implements ActionbarConfigurationHelperProvider, but the
        // helper itself may be null, in which case this last pass is skipped.
        if (helper != null) {
            helper.handleOnCreateOptionsMenu(menu, true);
        }
    }

    /**
     * True only when the screen size bits are XLARGE and the current orientation is landscape.
     */
    private boolean isExtraLargeScreenLandscape() {
        final boolean isExtraLargeScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) 
                == Configuration.SCREENLAYOUT_SIZE_XLARGE;

        return isExtraLargeScreen && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Returns the cached view on later calls without reloading anything, so page state survives
     * re-creation. The first call inflates and configures the WebView and picks its first page.
     * The QA tool wins over a deferred URL, and the environment's base URL is used when neither is
     * set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mInfaltedView != null) {
            return mInfaltedView;
        } else {
            mInfaltedView = inflater.inflate(R.layout.webview_fragment_layout, container, false);

            WebView webview = (WebView) mInfaltedView.findViewById(R.id.webview);
            webview.setBackgroundColor(getResources().getColor(R.color.celo));
            // Below KitKat, render the webview in software
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Below KitKat the WebView draws with a software layer.
                webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // Debugging is tied to the debuggable flag in the application info, not to a build
            // constant.
            if ((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                enableChromeToolsWhenUsingChromiumBackedWebViews();
            }

            configureWebView(getActivity(), webview);
            
            mAuthenticationJavascriptInterface = new AuthenticationJavascriptInterface(webview);
            webview.addJavascriptInterface(mAuthenticationJavascriptInterface, "authenticationJavascriptInterface");

            // Exposes two synchronous getters under the name "temporaryHackyFruitCakeBridge". Each
            // returns the same wrapper JSON as onGet at version 1, serialized to a string, for
            // example {"result":null} when no structure is saved. JavaScript interface methods run
            // on a WebView background thread, not on the UI thread.
            Object temporaryHackyFruitCakeWebAppToAppBridge = new Object() {
                
                @SuppressWarnings("unused")
                @JavascriptInterface
                public String getWrapperStructure() {
                    return handleGetStructure(GETTER_PROVIDER_KEY_STRUCTURE, 1).toString();
                }
                
                @SuppressWarnings("unused")
                @JavascriptInterface
                public String getWrapperStructureLastModifiedDate() {
                    return handleGetStructureLastModifiedDate(GETTER_PROVIDER_KEY_STRUCTURE_LAST_MODIFIED_DATE, 1).toString();
                }
                
            };

            webview.addJavascriptInterface(temporaryHackyFruitCakeWebAppToAppBridge, "temporaryHackyFruitCakeBridge");

            // Each deferred request is cleared once used, so a later view creation falls back to
            // the base URL.
            if (mNextOnCreatViewShouldLoadTheQaTool) {
                loadQaToolImmediately(webview);
                mNextOnCreatViewShouldLoadTheQaTool = false; // reset the state
            } else if (mUrlToLoadOnNextOnCreate != null) {
                webview.loadUrl(mUrlToLoadOnNextOnCreate);
                mUrlToLoadOnNextOnCreate = null;
            } else {
                webview.loadUrl(EnvironmentSelectorManager.getDefaultManager(getActivity().getApplicationContext()).getBaseUrl());
            }

            return mInfaltedView;
        }
    }

    /**
     * Loads the QA tool URL from QaToolHelper into the given WebView at once. A null WebView fails
     * the assertion.
     */
    private void loadQaToolImmediately(final WebView webView) {
        Assert.assertNotNull(webView);
        final String qaToolUrl = QaToolHelper.getQaToolUrl(getActivity());
        webView.loadUrl(qaToolUrl);
    }

    /**
     * Releases what onCreate and onCreateView created. This includes the video receiver on the
     * Application, the WebView and its authentication interface, the bridge, the edition listener
     * and the preference listener. Because the instance is retained, this runs when the fragment
     * is finally destroyed rather than on each rotation.
     */
    @Override
    public void onDestroy() {
        getActivity().getApplication().unregisterReceiver(mVideoPlayedNotificationReceiver);
        ((WebView) mInfaltedView.findViewById(R.id.webview)).destroy();
        ((WebView) mInfaltedView.findViewById(R.id.webview)).removeJavascriptInterface("authenticationJavascriptInterface");
        mAuthenticationJavascriptInterface.destroy();
        mWrapperBridge.destroy();
        if (mSwitchProvider != null) {
            mSwitchProvider.unsetEditionChangedListener();
        }

        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(mStructureConnectionSpeedChangedListener);
        super.onDestroy();
    }
    
    /**
     * Unregisters from the bridge first, so that no inbound events arrive while there is no view.
     * The cached view is then pulled out of its container. Without this, re-adding it in the next
     * onCreateView would fail because a view can only have one parent.
     */
    @Override
    public void onDestroyView() {
        mWrapperBridge.unregisterInboundListener(this);
        ((ViewGroup) (mInfaltedView.getParent())).removeView(mInfaltedView);
        super.onDestroyView();
    }

    /**
     * Undoes both registrations made in onAttach. It uses getActivity() after super.onDetach(), so
     * it depends on the activity reference still being set at that point.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        
        AccountManager.get(getActivity()).removeOnAccountsUpdatedListener(mLoginStatusChangedReciever);
        getActivity().unregisterReceiver(mUpdateEditionBroadcastReceiver);
    }

    /**
     * Requires a non-empty key, a version above zero and the UI thread. Each handler checks the
     * version itself and only logs a warning for versions it does not know. A key matching no
     * event is only logged.
     */
    @Override
    public void onFire(String key /* = name */, int version, JSONArray args) {
        Assert.assertFalse(TextUtils.isEmpty(key));
        Assert.assertTrue(version > 0);
        Assert.assertTrue(ThreadingUtils.isOnUiThread());

        if (key.equals(INBOUND_EVENT_SECTIONS_CHANGED)) {
            handleSectionsChanged(version, args);
        } else if (key.equals(INBOUND_EVENT_APP_START)) {
            handleAppStartEvent(version);
        } else if (key.equals(INBOUND_EVENT_CONFIGURE_HOME_BUTTON)) {
            handleConfigureHomeButton(version, args);
        } else if (key.equals(INBOUND_EVENT_CONFIGURE_ACTIONBAR_ITEMS)) {
            handleConfigureActionbarItems(version, args);
        } else if (key.equals(INBOUND_EVENT_PLAY_VIDEO)) {
            handlePlayVideo(version, args);
        } else if (key.equals(INBOUND_EVENT_UPDATE_STRUCTURE)) {
            handleUpdateStructure(version, args);
        } else if (key.equals(INBOUND_EVENT_UPDATE_STRUCTURE_PARAMETERS)) {
            handleUpdateStructureParameters(version, args);
        } else if (key.equals(INBOUND_EVENT_UPDATE_STRUCTURE_PATH)) {
            handleUpdateStructurePath(version, args);
        } else if (key.equals(INBOUND_EVENT_UPDATE_CLIPPINGS)) {
            handleUpdateClippings(version, args);
        } else if (key.equals(INBOUND_EVENT_CONFIGURE_NATIVE_EDITION_CONTROLS)) {
            handleConfigureNativeEditionControls(version, args);
        } else if (key.equals(INBOUND_EVENT_CONFIGURE_ACTIONBAR_BACKGROUND)) {
            handleConfigureActionbarBackground(version, args);
        } else if (key.equals(INBOUND_EVENT_SET_API_ENDPOINT)) {
            handleSetApiEndpoint(version, args);
        } else if (key.equals(INBOUND_EVENT_CONFIGURE_NATIVE_AUTHS)) {
            handleConfigureNativeAuths(version, args);
        } else {
            Log.w(TAG, "Unhandled fire event for key: " + key);
        }
    }

    /**
     * Must run off the UI thread, the opposite of onFire. Each handler returns a wrapper object.
     * The checks below turn a null wrapper, or one without "result", into a RuntimeException. JSON
     * errors become an AssertionError.
     */
    @Override
    public JSONObject onGet(String key, int version, JSONObject data) {
        Assert.assertFalse(TextUtils.isEmpty(key));
        Assert.assertTrue(version > 0);
        Assert.assertFalse(ThreadingUtils.isOnUiThread());
        
        try {
            JSONObject toReturn;
            if (key.equals(GETTER_PROVIDER_KEY_STRUCTURE_LAST_MODIFIED_DATE)) {
                toReturn = handleGetStructureLastModifiedDate(key, version);
            } else if (key.equals(GETTER_PROVIDER_KEY_STRUCTURE)) {
                toReturn = handleGetStructure(key, version);
            } else if (key.equals(GETTER_PROVIDER_KEY_ARTICLE)) {
                toReturn = handleGetArticle(key, version, data);
            } else if (key.equals(GETTER_PROVIDER_KEY_IMAGE)) {
                toReturn = handleGetImage(key, version, data);
            } else {
                Log.w(TAG, "Unhandled get request for key: " + key);
                toReturn = new JSONObject();

                JSONObject error = new JSONObject();
                error.put("message", "Unknown key: " + key);
                toReturn.put("result", (JSONObject) null);
                toReturn.put("error", error);
            }

            // Every answer must be a non-null object that has a "result" field.
            if (toReturn == null) {
                throw new RuntimeException("The returned JSON must be non-null");
            }

            if (!toReturn.has("result")) {
                throw new RuntimeException("The returned JSON must have a mandatory 'result' field");
            }

            return toReturn;
        } catch (JSONException exception) {
            throw new AssertionError(exception);
        }
    }

    /**
     * Produces {"result":null,"error":{"message":"Unsupported version: 2 for key: image"}} for a
     * version-2 image request. JSONObject.NULL is used so that "result" stays present and the
     * check in onGet passes.
     */
    private static JSONObject makeUnsupportedVersionGetterErrorResponse(String key, int version) {
        try {
            Log.w(TAG, "Unsupported request for key: " + key + " version: " + version);
            JSONObject toReturn = new JSONObject();
            JSONObject error = new JSONObject();
            error.put("message", "Unsupported version: " + version + " for key: " + key);
            toReturn.put("result", JSONObject.NULL);
            toReturn.put("error", error);
            return toReturn;
        } catch (JSONException exception) {
            throw new AssertionError(exception);
        }
    }
    
    /**
     * Wraps any value as {"result":value}. A Java null becomes JSONObject.NULL, because putting a
     * plain null would leave the key out.
     */
    private static JSONObject packageResultInWrapperBridgeResponse(Object result) {
        try {
            JSONObject toReturn = new JSONObject();
            toReturn.put("result", result == null ? JSONObject.NULL : result);
            return toReturn;
        } catch (JSONException exception) {
            throw new AssertionError(exception);
        }
    }

    /**
     * Only version 3 is served. The lookup key joins id, type and size with underscores, so id
     * "42", type "t" and size "s" become "42_t_s". A missing field raises an AssertionError, and a
     * null image comes back as a null result.
     */
    private JSONObject handleGetImage(String key, int version, JSONObject data) {
        switch (version) {
            case 3:
                try {
                    final JSONObject imageMetaData = data.getJSONObject("imageMetaData");
                    final String imageKey = imageMetaData.getString("id") + "_" + imageMetaData.getString("type") + "_" + imageMetaData.getString("size");
                    final JSONObject result = OfflineContentHelper.getInstance(getActivity().getApplicationContext()).getImage(imageKey);
                    return packageResultInWrapperBridgeResponse(result);
                } catch (JSONException exception) {
                    throw new AssertionError("All JSON data must be valid");
                }
            default:
                return makeUnsupportedVersionGetterErrorResponse(key, version);
        }
    }

    private JSONObject handleGetArticle(String key, int version, JSONObject data) {
        switch (version) {
            // Only version 4 is served. The "article" string from the request data is passed to
            // OfflineContentHelper, and a null article becomes a null result.
            case 4:
                try {
                    final JSONObject article = OfflineContentHelper.getInstance(getActivity().getApplicationContext()).getArticle(data.getString("article"));
                    return packageResultInWrapperBridgeResponse(article);
                } catch (JSONException exception) {
                    throw new AssertionError("All JSON data must be valid");
                }
            default:
                return makeUnsupportedVersionGetterErrorResponse(key, version);
        }
    }

    /**
     * Version 1 returns the saved structure, or a null result when none has been saved yet.
     */
    private JSONObject handleGetStructure(String key, int version) {
        switch (version) {
            case 1:
                final JSONObject structure = StructureManager.getSingletonInstance(getActivity().getApplicationContext()).getSavedStructureOrNull();
                return packageResultInWrapperBridgeResponse(structure);
            default:
                return makeUnsupportedVersionGetterErrorResponse(key, version);
        }
    }

    private JSONObject handleGetStructureLastModifiedDate(String key, int version) {
        switch (version) {
            case 1:
                // String.valueOf turns the stored date into text before wrapping, so the page
                // always receives it as a string.
                final String result = String.valueOf(StructureManager.getSingletonInstance(getActivity().getApplicationContext()).getStructureLastModifiedDate());
                return packageResultInWrapperBridgeResponse(result);
            default:
                return makeUnsupportedVersionGetterErrorResponse(key, version);
        }
    }

    /**
     * Version 2 only. The first argument must hold a boolean "forceWeekendPromotion", which is
     * passed on to AuthenticationManager.
     */
    private void handleConfigureNativeAuths(int version, JSONArray args) {
        switch(version) {
        case 2:
            try {
                JSONObject firstArg = args.getJSONObject(0);
                boolean shouldForceWeekendAccountiConversionFlow = firstArg.getBoolean("forceWeekendPromotion");
                AuthenticationManager.getDefaultManager(getActivity().getApplicationContext()).setShouldForceWeekendPromotion(shouldForceWeekendAccountiConversionFlow);
            } catch (JSONException exception) {
                throw new AssertionError(exception.getStackTrace());
            }
            break;
        default:
            Log.w(TAG, "Unhandled fire event for key: " + INBOUND_EVENT_CONFIGURE_NATIVE_AUTHS + " on version: " + version);
        }
    }

    /**
     * Version 1 only. The endpoint must match Patterns.WEB_URL, or an IllegalArgumentException
     * leaves onFire. A single slash is appended before storing, whatever the value ends with.
     */
    private void handleSetApiEndpoint(int version, JSONArray args) {
        switch(version) {
        case 1:
            try {
                JSONObject firstArg = args.getJSONObject(0);
                String apiEndpoint = firstArg.getString("apiEndpoint");
                
               final boolean isValidUri = Patterns.WEB_URL.matcher(apiEndpoint).matches();
               
               if (!isValidUri) {
                   throw new IllegalArgumentException("apiEndpoint must be a valid URL");
               }
                    
               final EnvironmentSelectorManager envManager = EnvironmentSelectorManager.getDefaultManager(getActivity().getApplicationContext());
               envManager.setApiEndPoint(apiEndpoint + "/");
            } catch (JSONException exception) {
                throw new AssertionError(exception.getStackTrace());
            }
            break;
        default:
            Log.w(TAG, "Unhandled fire event for key: " + INBOUND_EVENT_SET_API_ENDPOINT + " on version: " + version);
        }
    }

    private void handleConfigureActionbarBackground(int version, JSONArray args) {
        switch(version) {
        case 2:
            try {
                JSONObject firstArg = args.getJSONObject(0);

                // Defaults: opaque black action bar colour, no separator colour, and "pattern" as
                // the split mode. Any split mode other than "pattern" or "black" throws an
                // AssertionError.
                String solidActionbarColorViaJsonString = firstArg.optString("actionbarColour", "#FF000000");
                String separatorColorViaJsonString = firstArg.optString("separatorColour", null);
                String rawSplitBackgroundMode = firstArg.optString("splitBackgroundMode", "pattern");
                
                ActionbarConfigurationHelperV2.SplitModeBackgroundMode splitModeBackgroundMode;
                
                if (rawSplitBackgroundMode.equals("pattern")) {
                    splitModeBackgroundMode = ActionbarConfigurationHelperV2.SplitModeBackgroundMode.PATTERN;
                } else if (rawSplitBackgroundMode.equals("black")) {
                    splitModeBackgroundMode = ActionbarConfigurationHelperV2.SplitModeBackgroundMode.BLACK;
                } else {
                    throw new AssertionError("Split actionbar color mdoe must be 'black' or 'pattern'");
                }
                
                // Casting to ActionbarConfigurationHelperV2 requires the activity to provide a V2
                // helper. The colours are passed on as the raw strings from the JSON.
                final ActionbarConfigurationHelperV2 actionbarInterface = (ActionbarConfigurationHelperV2)((ActionbarConfigurationHelper.ActionbarConfigurationHelperProvider)getActivity()).getActionbarConfigurationHelper();
                actionbarInterface.configureActionbarsBackgrounds(solidActionbarColorViaJsonString, separatorColorViaJsonString, splitModeBackgroundMode);
            } catch (JSONException exception) {
                // We are parsing JSON that we are sure is valid and we know what it contains, so there should never be a case where we
                // fail parsing it!
                throw new AssertionError("We are parsing JSON that we are sure is valid and we know what it contains, so there should never be a case where we fail parsing it!");
            }
            break;
        default:
            Log.w(TAG, "Unhandled fire event for key: " + INBOUND_EVENT_CONFIGURE_ACTIONBAR_BACKGROUND + " on version: " + version);
        }
    }

    /**
     * Version 1 only. All six fields are required, and a missing one raises an AssertionError.
     * Once stored, the menu is invalidated so that onCreateOptionsMenu can install the toggle and
     * the overflow entry.
     */
    private void handleConfigureNativeEditionControls(int version, JSONArray args) {
        switch(version) {
        case 1:
            try {
                JSONObject firstArg = args.getJSONObject(0);
                mEditionSwitchCheckedLabel = firstArg.getString("checkedEditionSwitchLabel");
                mEditionSwitchCheckedKey = firstArg.getString("checkedEditionSwitchKey");
                mEditionSwitchUncheckedLabel = firstArg.getString("uncheckedEditionSwitchLabel");
                mEditionSwitchUncheckedKey = firstArg.getString("uncheckedEditionSwitchKey");
                mEditionOverflowLabel = firstArg.getString("overflowEditionSwitchLabel");
                mEditionOverflowKey = firstArg.getString("overflowEditionSwitchKey");

                // Install/remove the toggle if needed
                getActivity().invalidateOptionsMenu();
            } catch (JSONException exception) {
                throw new AssertionError(exception.getStackTrace());
            }
            break;
        default:
            Log.w(TAG, "Unhandled fire event for key: " + INBOUND_EVENT_CONFIGURE_NATIVE_EDITION_CONTROLS + " on version: " + version);
        }
    }
    
    private void handleUpdateClippings(int version, JSONArray args) {
        switch(version) {
        case 1:
            JSONArray fetchList;
            try {
                JSONObject firstArg = args.getJSONObject(0);
                fetchList = firstArg.getJSONArray("fetchList");
                // The whole fetchList array is handed to ClippingsHelper together with the
                // activity.
                ClippingsHelper.replaceClippings(getActivity(), fetchList);
            } catch (JSONException exception) {
                // We are parsing clippings data for a version that we know of, so the input must be exactly as expected
                throw new AssertionError("We are parsing clippings data for a version that we know of, so the input must be exactly as expected." + exception.getStackTrace());
            }
            break;
        default:
            Log.w(TAG, "Unhandled fire event for key: " + INBOUND_EVENT_UPDATE_CLIPPINGS + " on version: " + version);
        }
    }

    /**
     * Version 1 only. A missing or empty "path" throws an IllegalArgumentException. The
     * application context is captured on the UI thread before the worker runs, so the worker does
     * not call getActivity().
     */
    private void handleUpdateStructurePath(int version, JSONArray args) {
        switch(version) {
        case 1:
            try {
                JSONObject data = args.getJSONObject(0);
                final String newPath = data.optString("path", null);
                
                if (TextUtils.isEmpty(newPath)) {
                    throw new IllegalArgumentException("The webapp must specify a path object when requesting that the structure path be updated");
                }
                final Context appContext = getActivity().getApplicationContext();
                
                ThreadingUtils.runOnWorkerThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        StructureManager.getSingletonInstance(appContext).updateStructurePath(newPath);
                    }
                });
                
            } catch (JSONException exception) {
                // We are parsing JSON that we are sure is valid and we know what it contains, so there should never be a case where we
                // fail parsing it!
                throw new AssertionError("We are parsing JSON that we are sure is valid and we know what it contains, so there should never be a case where we fail parsing it!");
            }
            break;
        default:
            Log.w(TAG, "Unhandled fire event for key: " + INBOUND_EVENT_UPDATE_STRUCTURE_PATH + " on version: " + version);
        }
    }

    /**
     * Version 1 only. The first argument needs a "requestData" object, otherwise an
     * IllegalArgumentException is thrown. Each of its values is read with getString, and the
     * resulting map is passed to StructureManager on a worker thread.
     */
    private void handleUpdateStructureParameters(int version, JSONArray args) {
        switch(version) {
        case 1:
            try {
                JSONObject requestData = args.getJSONObject(0).optJSONObject("requestData");
                
                if (requestData == null) {
                    throw new IllegalArgumentException("The webapp must specify a requestData object when requesting that the structure parameters be updated");
                }
                
                // Copy the JSON into a plain map before handing it to the worker thread
                final Map<String, String> parameters = new HashMap<String, String>();
                @SuppressWarnings("unchecked")
                Iterator<String> iterator = requestData.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = requestData.getString(key);
                    parameters.put(key, value);
                }
                
                ThreadingUtils.runOnWorkerThread(new Runnable() {
                    
                    @Override
                    public void run() {
                        // Unlike handleUpdateStructurePath, this runnable calls getActivity() when
                        // it runs on the worker thread.
                        StructureManager.getSingletonInstance(getActivity().getApplicationContext()).updateStructureParameters(parameters);
                    }
                });
                
            } catch (JSONException exception) {
                // We are parsing JSON that we are sure is valid and we know what it contains, so there should never be a case where we
                // fail parsing it!
                throw new AssertionError("We are parsing JSON that we are sure is valid and we know what it contains, so there should never be a case where we fail parsing it!");
            }
            break;
        default:
            Log.w(TAG, "Unhandled fire event for key: " + INBOUND_EVENT_UPDATE_STRUCTURE_PARAMETERS + " on version: " + version);
        }
    }

    /**
     * Version 1 starts a non-manual content update. Version 2 requires a boolean
     * "manuallyTriggered" and passes it on. Both pass false for the remaining two flags of
     * ContentUpdateUtility.startUpdate.
     */
    private void handleUpdateStructure(int version, JSONArray args) {
        switch(version) {
        case 1:
            ContentUpdateUtility.startUpdate(getActivity().getApplicationContext(), false, false, false);
            break;
        case 2:
            try {
                JSONObject data = args.getJSONObject(0);
                boolean manuallyTriggered = data.getBoolean("manuallyTriggered");
                ContentUpdateUtility.startUpdate(getActivity().getApplicationContext(), manuallyTriggered, false, false);
            } catch (JSONException exception) {
                // We are parsing JSON that we are sure is valid and we know what it contains, so there should never be a case where we
                // fail parsing it!
                throw new AssertionError("We are parsing JSON that we are sure is valid and we know what it contains, so there should never be a case where we fail parsing it!");
            }
            break;
        default:
            Log.w(TAG, "Unhandled fire event for key: " + INBOUND_EVENT_UPDATE_STRUCTURE + " on version: " + version);
        }
    }

    /**
     * Version 1 takes the legacy path, without an icon mode or fonts. Version 2 requires
     * "homeIconMode" to be "texturedIcon" or "none". Both font overrides fall back to the same
     * default face when omitted.
     */
    private void handleConfigureHomeButton(int version, JSONArray args) {
        switch(version) {
        case 1:
            legacyHandleConfigureHomeButton(args);
            break;
        case 2:
            try {
                JSONObject data = args.getJSONObject(0);
                final String newUpLink = data.optString("upLink", null);
                final String newTitle = data.optString("title", null);
                final String newSubTitle = data.optString("subTitle", null);
                String rawHomeIconMode = data.optString("homeIconMode", null);

                final String titleFontOverride = data.optString("titleFontOverride", "MillerDisplay-Roman");
                final String subTitleFontOverride = data.optString("subTitleFontOverride", "MillerDisplay-Roman");
                
                ActionbarConfigurationHelperV2.HomeIconMode homeIconMode;
                
                if (rawHomeIconMode.equals("texturedIcon")) {
                    homeIconMode = ActionbarConfigurationHelperV2.HomeIconMode.DISPLAY_TEXTURED_SQUARE_ICON;
                } else if (rawHomeIconMode.equals("none")) {
                    homeIconMode = ActionbarConfigurationHelperV2.HomeIconMode.DISPLAY_NONE;
                } else {
                    throw new AssertionError("Split actionbar color mode must be 'black' or 'pattern'");
                }
                
                final ActionbarConfigurationHelperV2 actionbarInterface = (ActionbarConfigurationHelperV2)((ActionbarConfigurationHelper.ActionbarConfigurationHelperProvider)getActivity()).getActionbarConfigurationHelper();

                // An upLink turns the home button into an up button that follows that link.
                // Without one, it shows the drawer indicator and clears any earlier link.
                if (newUpLink != null) {
                    actionbarInterface.configureHomeButton(homeIconMode, ActionbarConfigurationHelper.HomeButtonActionMode.HOME_AS_UP_MODE);
                    actionbarInterface.setBackUpLink(newUpLink);
                } else {
                    actionbarInterface.configureHomeButton(homeIconMode, ActionbarConfigurationHelper.HomeButtonActionMode.HOME_AS_DRAWER_INDICATOR_MODE);
                    actionbarInterface.setBackUpLink(null);
                }
                
                // Titles are parsed as HTML, so markup sent by the web app is styled in the action
                // bar. An absent title stays null.
                final Spanned title = newTitle == null ? null : Html.fromHtml(newTitle);
                final Spanned subTitle = newSubTitle == null ? null : Html.fromHtml(newSubTitle);
                
                actionbarInterface.setTitle(title, titleFontOverride);
                actionbarInterface.setSubtitle(subTitle, subTitleFontOverride);
            } catch (JSONException exception) {
                // We are parsing JSON that we are sure is valid and we know what it contains, so there should never be a case where we
                // fail parsing it!
                throw new AssertionError("We are parsing JSON that we are sure is valid and we know what it contains, so there should never be a case where we fail parsing it!");
            }
            break;
        default:
            Log.w(TAG, "Unhandled fire event for key: " + INBOUND_EVENT_CONFIGURE_HOME_BUTTON + " on version: " + version);
        }
    }

    /**
     * Same up-link rules as version 2, but it uses the base helper interface and passes the title
     * and subtitle as plain strings, without HTML parsing or font overrides.
     */
    private void legacyHandleConfigureHomeButton(JSONArray args) {
        try {
            JSONObject data = args.getJSONObject(0);
            final String newUpLink = data.optString("upLink", null);
            final String newTitle = data.optString("title", null);
            final String newSubTitle = data.optString("subTitle", null);

            final ActionbarConfigurationHelper actionbarInterface = ((ActionbarConfigurationHelper.ActionbarConfigurationHelperProvider)getActivity()).getActionbarConfigurationHelper();

            if (newUpLink != null) {
                actionbarInterface.configureHomeButton(ActionbarConfigurationHelper.HomeButtonActionMode.HOME_AS_UP_MODE);
                actionbarInterface.setBackUpLink(newUpLink);
            } else {
                actionbarInterface.configureHomeButton(ActionbarConfigurationHelper.HomeButtonActionMode.HOME_AS_DRAWER_INDICATOR_MODE);
                actionbarInterface.setBackUpLink(null);
            }
            actionbarInterface.setTitle(newTitle);
            actionbarInterface.setSubtitle(newSubTitle);


        } catch (JSONException exception) {
            // We are parsing JSON that we are sure is valid and we know what it contains, so there should never be a case where we
            // fail parsing it!
            throw new AssertionError("We are parsing JSON that we are sure is valid and we know what it contains, so there should never be a case where we fail parsing it!");
        }
    }

    /**
     * Versions 1 and 2 share one path. Every call rewrites all display flags from the message, and
     * a missing boolean counts as false. Invalid combinations throw an IllegalArgumentException
     * before the menu is invalidated, but flags already assigned above the failing check keep
     * their new values.
     */
    private void handleConfigureActionbarItems(int version, JSONArray args) {
        switch(version) {
        case 2:    
        case 1:
            try {
                final ActionbarConfigurationHelper actionbarInterface = ((ActionbarConfigurationHelper.ActionbarConfigurationHelperProvider)getActivity()).getActionbarConfigurationHelper();
                final JSONObject data = args.getJSONObject(0);

                // Extract and validate some of the data which is required when some values are set to true
                mDisplayShare = data.optBoolean("displayShare", false);
                // shareDetails is also read when displayShare is false, so a share intent can be
                // prepared without showing the button.
                JSONObject shareDetails = data.optJSONObject("shareDetails");

                if (mDisplayShare && shareDetails == null) {
                    throw new IllegalArgumentException("You must specify share details when you make a request to show the share button");
                }
                
                if (shareDetails != null) {
                    String shareUrl = shareDetails.optString("shareUrl", null);
                    String shareTitle = shareDetails.optString("shareTitle", null);

                    if (shareUrl == null || shareTitle == null) {
                        throw new IllegalArgumentException("You must specify a URL & title in share details");
                    }
                    
                    mShareIntent = new Intent();
                    mShareIntent.setAction(Intent.ACTION_SEND);
                    // For title "Markets" and URL "u", the text extra is "-- Markets - u" and the
                    // subject is "Markets".
                    mShareIntent.putExtra(Intent.EXTRA_TEXT, "-- " + shareTitle + " - " + shareUrl);
                    mShareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
                    mShareIntent.setType("text/plain");
                    if (mShareActionProvider != null) {
                        mShareActionProvider.setShareIntent(mShareIntent);
                    }
                }

                // The font choices are replaced only when the picker is requested. The map is
                // cleared before refilling, so repeated configure calls never accumulate duplicate
                // entries. A later key in the array replaces the name of an earlier duplicate.
                mDisplayFontSizeSelector = data.optBoolean("displayFontSizePicker", false);
                if (mDisplayFontSizeSelector) {
                    JSONObject fontSizeDetails = data.optJSONObject("fontSizeDetails");

                    if (fontSizeDetails == null) {
                        throw new IllegalArgumentException("You must specify font size details when you request that the font size selector is displayed");
                    }
                    
                    JSONArray fontSizesAsJson = fontSizeDetails.optJSONArray("fontTypes");
                    if (fontSizesAsJson == null) {
                        throw new IllegalArgumentException("You must specify font sizes when you request that the font size selector is displayed");
                    }

                    // When the web app sends no current key, this becomes null and no choice
                    // starts checked.
                    mCurrentFontTypeKey = fontSizeDetails.optString("currentFontTypeKey", null);

                    int fontSizesCount = fontSizesAsJson.length();
                    mFontSizeChoices.clear();
                    for (int i = 0; i < fontSizesCount; i++) {
                        JSONObject choice = fontSizesAsJson.getJSONObject(i);
                        final String key = choice.getString("key");
                        final String name = choice.getString("name");
                        mFontSizeChoices.put(key, name);
                    }
                }

                mDisplayClippings  = data.optBoolean("displayClippings", false);
                if (mDisplayClippings) {
                    JSONObject clippingsDetails = data.optJSONObject("clippingsDetails");

                    if (clippingsDetails == null) {
                        throw new IllegalArgumentException("You must specify font clippings details when you request that the clippings action is to be displayed");
                    }
                    
                    // Both type and id are required, and the type must be "report" or "article".
                    // onOptionsItemSelected relies on this check when it builds the clippings
                    // event.
                    mClippingsType = clippingsDetails.optString("type", null);
                    mCurrentClippingsId = clippingsDetails.optString("id", null);

                    if (mClippingsType == null || mCurrentClippingsId == null) {
                        throw new IllegalArgumentException("Clippings details must contain type & id");
                    }

                    if (!mClippingsType.equals("report") && !mClippingsType.equals("article")) {
                        throw new IllegalArgumentException(mClippingsType + " is not a valid clippings type");
                    }
                }

                mDisplayFeedback = data.optBoolean("displayFeedback", false);
                final boolean shouldPushCommonItemsToTheOverflowMenu = data.optBoolean("pushCommonItemsToTheOverflowMenu", false);
                // Unlike the other flags, this one goes straight to the action bar helper instead
                // of being stored in a field.
                actionbarInterface.setShoudlPushCommonItemsToTheOverflowMenu(shouldPushCommonItemsToTheOverflowMenu);
                
                mDisplayMyFt = data.optBoolean("displayMyFt", false);
                mDisplaySearch = data.optBoolean("displaySearch", false);

                mDisplayLegals = data.optBoolean("displayLegals", false);
                mDisplayHelp = data.optBoolean("displayHelp", false);

                // Finally, update the action bar if required
                getActivity().invalidateOptionsMenu();

            } catch (JSONException e) {
                // We are parsing JSON that we are sure is valid and we know what it contains, so there should never be a case where we
                // fail parsing it!
                throw new AssertionError("We are parsing JSON that we are sure is valid and we know what it contains, so there should never be a case where we fail parsing it!");
            }
            break;
        default:
            Log.w(TAG, "Unhandled fire event for key: " + INBOUND_EVENT_CONFIGURE_ACTIONBAR_ITEMS + " on version: " + version);
        }
    }

    /**
     * Versions 1 and 2 share one path. Each top-level argument object becomes a section DAO with
     * absolute URLs, and items without a title are dropped. The full list goes to the activity,
     * which must implement OnSectionItemsChangedListener.
     */
    private void handleSectionsChanged(int version, JSONArray args) {
        switch(version) {
        case 2:    
        case 1:
            OnSectionItemsChangedListener onSectionItemsChangedListener = (OnSectionItemsChangedListener) getActivity();
            if (onSectionItemsChangedListener != null) {
                List<SectionItemDataAccessObject> daoList = new ArrayList<SectionItemDataAccessObject>();
                int count = args.length();
                final String baseUrl = EnvironmentSelectorManager.getDefaultManager(getActivity().getApplicationContext()).getBaseUrl();
                
                for (int i = 0; i < count; i++) {
                    try {
                        SectionItemDataAccessObject daoItem = makeSectionItemDao(args.getJSONObject(i), baseUrl);
                        if (daoItem != null) {
                            daoList.add(daoItem);
                        }

                    } catch (JSONException exception) {
                        // We are parsing sections for a version that we know of, so the input must be exactly as expected
                        throw new AssertionError("We are parsing sections for a version that we know of, so the input must be exactly as expected." + exception.getStackTrace());
                    }
                }
                
                onSectionItemsChangedListener.onSectionItemsChanged(daoList);
            } else {
                Log.w(TAG, "There was a notification that sections have changed but there is no listener to tell! ignoring...");
            }
            break;
        default:
            Log.w(TAG, "Unhandled fire event for key: " + INBOUND_EVENT_SECTIONS_CHANGED + " on version: " + version);
        }
    }

    private void handleAppStartEvent(int version) {
       switch (version) {
           case 1:

               // Version 1 only. It sends the last measured connection speed first, then posts a
               // runnable on the decor view that runs after 1000 ms.
               updateLastestConnectionSpeed();
               
                // Tell the activity that the app has started after a short delay, retrying until the activity is attached
                getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When the fragment is detached, the runnable posts itself again every 100
                        // ms on a Handler bound to the current looper until an activity is
                        // attached. It then notifies the activity, enables the options menu and
                        // sets mAppStarted, in that order.
                        if (getActivity() != null) {
                            ((OnAppStartedCallback)getActivity()).onAppStarted();
                            setHasOptionsMenu(true);
                            mAppStarted = true;
                            // The rating prompt is checked only once the app has started, using
                            // the activity and fragment manager.
                            RatingsHelper.displayRateThisAppDialogIfRequired(getActivity(), getFragmentManager());
                        } else {
                            Handler handler = new Handler();
                            handler.postDelayed(this, 100);
                        }
                    }
                }, 1000);
               break;
           default:
               Log.w(TAG, "Unhandled fire event for key: " + INBOUND_EVENT_APP_START + " on version: " + version);
       }
        
    }

    /**
     * Pauses the WebView together with the fragment, after the super call.
     */
    @Override
    public void onPause(){
        super.onPause();
        // Pause the webview along with the fragment
        ((WebView) mInfaltedView.findViewById(R.id.webview)).onPause();
    }

    /**
     * Resumes the WebView before the super call, the reverse order of onPause.
     */
    @Override
    public void onResume(){
        // Resume the webview along with the fragment
        ((WebView) mInfaltedView.findViewById(R.id.webview)).onResume();
        super.onResume();
    }

    /**
     * Items handled here return true. Anything else goes to the super implementation, which
     * returns false by default, leaving the item to other handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        
        switch (item.getItemId()) {
        case R.id.edition_overflow:
            String overflowKey = mEditionOverflowKey;
            // The third edition in the overflow is switched by key, under the same connectivity
            // check as the toggle.
            fireEditionSwithed(overflowKey);
            break;
        case R.id.menu_myft:
            mWrapperBridge.fireOutboundEvent(OUTBOUND_EVENT_KEY_DISPLAY_MYFT, 1, null);
            break;      
        case R.id.menu_search:
            onSearchRequested();
            break;
        case R.id.menu_clippings:
        {
            // Both fields were validated when clippings were enabled. Without a logged-in account,
            // the sign-in screen opens and a toast is shown, and no event reaches the page.
            Assert.assertNotNull(mClippingsType);
            Assert.assertNotNull(mCurrentClippingsId);

            if (AuthenticationManager.getDefaultManager(getActivity().getApplicationContext()).getCurrentlyLoggedInAccount() == null) {
                final Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
                startActivity(intent);
                Toast.makeText(getActivity(), "You must sign in to clip items", Toast.LENGTH_LONG).show();
                break;
            }
            
            JSONArray args = new JSONArray();
            JSONObject arg = new JSONObject();
            try {
                // Builds [{"report":id}] or [{"article":id}] for the displayClippingsOverlay
                // version 1 event.
                if (mClippingsType.equals("report")) {
                    arg.put("report", mCurrentClippingsId);
                } else if (mClippingsType.equals("article")) {
                    arg.put("article", mCurrentClippingsId);
                } else {
                    throw new AssertionError(mClippingsType + "should be valid at this point, WTF!");
                }

            } catch (JSONException exception) {
                // This should/can never happen
                throw new AssertionError("This should/can never happen");
            }
            args.put(arg);
            mWrapperBridge.fireOutboundEvent("displayClippingsOverlay", 1, args);
            break;
        }
        case R.id.menu_share:
            // On API 16 and above the share item has an action provider, so a selection never
            // reaches this case. Below that, the stored intent is required and is shown through a
            // chooser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                throw new AssertionError("Unreachable code");
            }
            // Below Jelly Bean there is no share action provider, so show a chooser manually
            Assert.assertNotNull(mShareIntent);
            startActivity(Intent.createChooser(mShareIntent, "Share using..."));
            break;
        case R.id.menu_feedback:
            mWrapperBridge.fireOutboundEvent(OUTBOUND_EVENT_KEY_SEND_FEEDBACK, 1, null);
            break;
        case R.id.menu_quick_guide:
            mWrapperBridge.fireOutboundEvent(OUTBOUND_EVENT_KEY_DISPLAY_QUICK_GUIDE, 1, null);
            break;

        case R.id.menu_terms: 
        {
            // The three legal items each open a fixed page in an external browser via ACTION_VIEW.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://help.newsapp.example/tools-services/terms-and-conditions/"));
            startActivity(browserIntent);
            break;
        }
        case R.id.menu_privacy:
        {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://help.newsapp.example/tools-services/privacy-policy/"));
            startActivity(browserIntent);
            break;
        }
        case R.id.menu_cookies:
        {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://help.newsapp.example/tools-services/cookies/"));
            startActivity(browserIntent);
            break;
        }
        case R.id.menu_logout:
        {
            // Logging out only calls the authentication manager; any menu refresh comes through
            // the account update listener registered in onAttach.
            AuthenticationManager.getDefaultManager(getActivity().getApplicationContext()).logUserOut();
            break;
        }
        
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }
        
        return handled;
    }

    /**
     * Created in onAttach and passed to both addOnAccountsUpdatedListener and
     * removeOnAccountsUpdatedListener, so detach can remove the same instance.
     */
    private FtLoginStatusChangedReciever mLoginStatusChangedReciever = null;

    /**
     * Sends displaySearch only when there is an active, connected network. Otherwise it shows a
     * centred "No connection!" toast and does nothing else.
     */
    @Override
    public void onSearchRequested() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        if(connectivityManager.getActiveNetworkInfo()!=null && connectivityManager.getActiveNetworkInfo().isConnected()) {
            mWrapperBridge.fireOutboundEvent(OUTBOUND_EVENT_KEY_DISPLAY_SEARCH, 1, null);
        }else {
            Toast toast = Toast.makeText(getActivity(), "No connection!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
    
    /**
     * Shares the connectivity check with onSearchRequested. When online it sends editionSwitched
     * version 1 with [{"key":editionId}]. A null editionId fails the assertion.
     */
    private void fireEditionSwithed(String editionId) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        if(connectivityManager.getActiveNetworkInfo()!=null && connectivityManager.getActiveNetworkInfo().isConnected()) {
          JSONArray args = new JSONArray();
        JSONObject arg = new JSONObject();
        
        try {
            Assert.assertNotNull(editionId);
            arg.put("key", editionId);
        } catch (JSONException e) {
            // This should/can never happen
            throw new AssertionError("This should/can never happen");
        }

        args.put(arg);
        mWrapperBridge.fireOutboundEvent("editionSwitched", 1, args);
        }else {
            Toast toast = Toast.makeText(getActivity(), "No connection!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        
    
    }

    /**
     * Turns one section JSON object, and its children recursively, into a DAO. An item without a
     * title returns null and is skipped at any depth. "url" and "icon" are required. Only the
     * first slash of the URL becomes a hash, so base "B" with "/markets/x" gives "Bmarkets/x"
     * preceded by "#", that is "B#markets/x".
     */
    private static SectionItemDataAccessObject makeSectionItemDao(JSONObject item, String baseUrl) throws JSONException {
        SectionItemDataAccessObject daoItem = null;
        if (item.optString("title", null) != null) {
            String title = item.getString("title");
            String url = baseUrl + item.getString("url").replaceFirst("/", "#");
            String textColor = item.optString("color", null);
            // The item counts as a special report only when the icon is exactly "specialreport".
            // Any other icon value gives a normal section.
            boolean isSpecialReport = item.getString("icon").equals("specialreport");
            JSONArray children = item.optJSONArray("children");
            List<SectionItemDataAccessObject> childrenDaos = new ArrayList<SectionItemDataAccessObject>();
            
            if (children != null) {
                for (int i = 0; i < children.length(); i++) {
                    JSONObject child = children.getJSONObject(i);
                    SectionItemDataAccessObject childDao = makeSectionItemDao(child, baseUrl);
                    if (childDao != null) {
                        childrenDaos.add(childDao);
                    }
                }
            }
            daoItem = new SectionItemDataAccessObject(title, url, isSpecialReport, textColor, childrenDaos);
        }
        return daoItem;
    }

    /**
     * Forwards each video-played broadcast to the page as trackVideoEvent version 1 with
     * [{"options":{"id":..,"title":..}}]. Missing extras default to empty strings, but the Bundle
     * itself must be present.
     */
    private final BroadcastReceiver 
    mVideoPlayedNotificationReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle extras = intent.getExtras();
            Assert.assertNotNull(extras);
            
            JSONArray args = new JSONArray();
            JSONObject arg = new JSONObject();
            JSONObject options = new JSONObject();
            
            try {
                options.put("id", extras.getString("id", ""));
                options.put("title", extras.getString("title", ""));
                arg.put("options", options);
            } catch (JSONException exception) {
                // This should/can never happen
                throw new AssertionError("This should/can never happen");
            }

            args.put(arg);
            mWrapperBridge.fireOutboundEvent("trackVideoEvent", 1, args);
        }
    };

    /**
     * Invalidates the options menu on each account change, so the login, logout and upgrade items
     * are recomputed from the current user.
     */
    private class FtLoginStatusChangedReciever implements OnAccountsUpdateListener {
        @Override
        public void onAccountsUpdated(Account[] accounts) {
            // Force the update
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Version 1 only. A missing or empty "videoId" throws an IllegalArgumentException. Otherwise
     * VideoPlayer is started with the ID in its extra.
     */
    private void handlePlayVideo(int version, JSONArray args) {
        switch(version) {
        case 1:
            try {
                JSONObject data = args.getJSONObject(0);

                final String theId = data.optString("videoId", null);
                if (TextUtils.isEmpty(theId)) {
                    throw new IllegalArgumentException("The webapp must specify a video ID when requesting a video to be played");
                }
                
                // Start the new activity to play the video
                final Intent videoIntent = new Intent(getActivity(), VideoPlayer.class);
                videoIntent.putExtra("com.ft.new.intent.extra.VIDEO_ID", theId);

                startActivity(videoIntent);
            } catch (JSONException e) {
                throw new AssertionError("We are parsing JSON that we are sure is valid and we know what it contains, so there should never be a case where we fail parsing it!");
            }
            break;
        default:
            Log.w(TAG, "Unhandled fire event for key: " + INBOUND_EVENT_PLAY_VIDEO + " on version: " + version);
        }
    }

    /**
     * Reads the last download speed from the default preferences, using 0 when it was never
     * stored, and sends [{"connectionSpeedInkbps":speed}]. With no attached activity the event
     * still goes out, but carries an empty object.
     */
    private void updateLastestConnectionSpeed() {
        JSONArray args = new JSONArray();
        JSONObject arg = new JSONObject();
        
        try {
            
            if (getActivity() != null) {
                arg.put("connectionSpeedInkbps", PreferenceManager.getDefaultSharedPreferences(getActivity()).getFloat("com.ft.news.core.structure.StructureManager.LAST_STRUCTURE_DOWNLOAD_SPEED_IN_KBPS", 0f));
            }
        } catch (JSONException exception) {
            // This should/can never happen
            throw new AssertionError("This should/can never happen");
        }
        args.put(arg);
        mWrapperBridge.fireOutboundEvent("connectionSpeedInkbpsChanged", 1, args);
    }
    
    /**
     * Retained-instance mode is required. Without it, the cached view, the single bridge and the
     * stored configuration would be recreated instead of reused, so startup fails fast here.
     */
    @Override
    public void onStart() {
        super.onStart();
        
        if (!this.getRetainInstance()) {
            throw new IllegalStateException("The webview fragment should always be configured to be reusable using setRetainInstance");
        }
    }

    /**
     * With a view present the QA tool loads at once. Otherwise the request waits for the next
     * onCreateView, where it takes priority over both a deferred URL and the base URL.
     */
    @Override
    public void showQaTool() {
        final View view = getView();
        if (view != null) { // is webview attached?
            final WebView webView = (WebView) view.findViewById(R.id.webview);
            loadQaToolImmediately(webView);
        } else {
            mNextOnCreatViewShouldLoadTheQaTool = true;
        }
    }
}
