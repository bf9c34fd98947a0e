package com.ft.news.app.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.ft.news.R;
import com.ft.news.app.actionbar.ActionbarConfigurationHelper;
import com.ft.news.app.actionbar.ActionbarConfigurationHelperV2Impl;
import com.ft.news.app.backbutton.OnBackPressedListener;
import com.ft.news.app.dimissoverlays.CanDismissWebappOverlays;
import com.ft.news.app.lifecycle.AppStartGetter;
import com.ft.news.app.lifecycle.OnAppStartedCallback;
import com.ft.news.app.lifecycle.SaveAndRestoreCapable;
import com.ft.news.app.search.OnSearchRequestListener;
import com.ft.news.app.sectionselector.OnSectionItemsChangedListener;
import com.ft.news.app.sectionselector.SectionItemDataAccessObject;
import com.ft.news.app.sectionselector.SectionSelectorAdapter;
import com.ft.news.app.webview.FruitWebViewFragment;
import com.ft.news.app.webview.WebviewInterface;
import com.ft.news.core.authentication.AuthenticationManager;
import com.ft.news.core.environment.EnvironmentSelectorManager;
import com.ft.news.core.misc.Callback;
import com.ft.news.core.qatool.QaToolProvider;
import com.ft.news.core.settings.SettingsActivity;
import com.ft.news.core.structure.StructureManager;
import com.ft.news.core.sync.ContentUpdateUtility;
import com.ft.news.core.threading.ThreadingUtils;

import java.lang.reflect.Field;
import java.util.List;

import junit.framework.Assert;

/**
 * The activity responsible for setting up the navigation drawer and for acting as a container for fragments
 */
public class MainActivity extends Activity implements OnSectionItemsChangedListener, OnAppStartedCallback,
        ActionbarConfigurationHelper.ActionbarConfigurationHelperProvider, StructureManager.StructureUpdatesListener {

    // keys
    private static final String SAVE_AND_RESTORE_IS_CHANGING_CONFIGURATIONS = MainActivity.class.getName()
            + "SAVE_AND_RESTORE_IS_CHANGING_CONFIGURATIONS";
    private static final String SAVE_AND_RESTORE_LIST_ADAPTER_KEY = MainActivity.class.getName()
            + "SAVE_AND_RESTORE_LIST_ADAPTER_KEY";

    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Both conditions must hold. A 360dp phone is split in portrait and not split in landscape,
     * because smallestScreenWidthDp stays 360 and only the orientation changes. A 600dp tablet is
     * never split.
     */
    public static boolean isSplitActionbarMode(Activity activity) {
        return activity.getResources().getConfiguration().smallestScreenWidthDp <= 480
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public ActionbarConfigurationHelper getActionbarConfigurationHelper() {
        return mActionbarConfigurationHelper;
    }

    /**
     * Wrapper that answers the framework bool split_action_bar_is_narrow from
     * isSplitActionbarMode, so the action bar splits only on narrow screens in portrait. Every
     * other resource lookup goes to the wrapped resources.
     */
    private class ResourcesImpl extends Resources {

        int targetId = 0;

        ResourcesImpl(Resources resources) {
            super(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());

            // If the system has no such bool, getIdentifier returns 0. No valid resource id is 0,
            // so every getBoolean call then goes to the wrapped resources.
            targetId = getSystem().getIdentifier("split_action_bar_is_narrow", "bool", "android");
        }

        @Override
        public boolean getBoolean(int id) throws NotFoundException {
            return targetId == id ? isSplitActionbarMode(MainActivity.this) : super.getBoolean(id);
        }
    }

    /**
     * Each call builds a new wrapper, so the split rule applies wherever the framework reads
     * resources through the activity.
     */
    @Override
    public Resources getResources() {
        // wrap the resources so that the split action bar follows isSplitActionbarMode
        return new ResourcesImpl(super.getResources());
    }

    @Override
    public void onAppStarted() {
        getActionBar().show();
        invalidateOptionsMenu();

        // only allow pulling out the sidebar now that the app has started successfully
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onBackPressed() {
        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The first back press only closes an open drawer. The webview fragment sees the back
        // press only when the drawer is closed.
        if (drawerLayout.isDrawerOpen(findViewById(R.id.section_selector_list_view))) {
            drawerLayout.closeDrawers();
        } else {
            // The fragment in webview_container must implement OnBackPressedListener. It is
            // present only after the URL picker callback has added it.
            final OnBackPressedListener listener =
                    (OnBackPressedListener) getFragmentManager().findFragmentById(R.id.webview_container);

            // if the listener wishes to consume the event, do so. Otherwise exit the activity
            if (!listener.onBackPressed()) {
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Sync any changes to configuration for the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity_layout);

        // The action bar stays hidden until onAppStarted. While it is hidden, onCreateOptionsMenu
        // inflates nothing.
        getActionBar().hide();

        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Disable the drawer. The drawer should not be accessible while the user has no article
        // content.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        /*
         * On API 18 apply the window content overlay as the foreground of the content view
         */
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Applies only on API 18 exactly. A resourceId of 0 means the attribute resolved but
            // names no drawable, so no foreground is set.
            final View contentView = findViewById(android.R.id.content);
            if (contentView instanceof FrameLayout) {
                TypedValue tv = new TypedValue();
                if (getTheme().resolveAttribute(android.R.attr.windowContentOverlay, tv, true)) {
                    if (tv.resourceId != 0) {
                        ((FrameLayout) contentView).setForeground(getResources().getDrawable(tv.resourceId));
                    }
                }
            }
        }

        // Set up the drawer toggle
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_action_drawer_toggle,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(final View drawerView) {
                super.onDrawerClosed(drawerView);
                // Show the menu options that belong to the webview when the drawer is closed
                getFragmentManager().findFragmentById(R.id.webview_container).setHasOptionsMenu(true);

                // must force onCreateOptionsMenu to be called again because we just added some new
                // menu items
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(final View drawerView) {
                super.onDrawerOpened(drawerView);

                // hide the menu options of the webview when the drawer is open
                getFragmentManager().findFragmentById(R.id.webview_container).setHasOptionsMenu(false);

                // must force onCreateOptionsMenu to be called again because the menu items changed
                invalidateOptionsMenu();

                /*
                 * Request that the fragment that holds the webview remove the overlays.
                 */
                ((CanDismissWebappOverlays) getFragmentManager().findFragmentById(R.id.webview_container))
                        .dismissWebAppOverlays();
            }

        };

        // The toggle receives the drawer events, which drive the menu updates in the callbacks
        // above.
        drawerLayout.setDrawerListener(mDrawerToggle);

        // Set the drawer shadows
        drawerLayout.setDrawerShadow(R.drawable.bg_drawer_shadow, Gravity.START);

        // enable scrim value with 60% opacity
        drawerLayout.setScrimColor(Color.parseColor("#99000000"));

        drawerLayout.setDrawingCacheEnabled(true);
        drawerLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        // always show the "up" navigation arrow
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Needed so that taps on the home icon are delivered as android.R.id.home to
        // onOptionsItemSelected.
        getActionBar().setHomeButtonEnabled(true);

        final ExpandableListView listView = (ExpandableListView) findViewById(R.id.section_selector_list_view);
        listView.setAdapter(new SectionSelectorAdapter());
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition,
                    final int childPosition, final long id) {
                // Every child the adapter returns must be a SectionItemDataAccessObject.
                final SectionItemDataAccessObject dao =
                        (SectionItemDataAccessObject) listView.getExpandableListAdapter().getChild(groupPosition,
                                childPosition);

                final String url = dao.getUrl();

                loadUrl(url);

                // consume the click
                return true;
            }
        });

        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition,
                    final long id) {
                // Groups with children return false, so the list expands and collapses them
                // itself. Only childless groups load a URL and consume the click.
                boolean consumeClick = false;
                final SectionItemDataAccessObject dao =
                        (SectionItemDataAccessObject) listView.getExpandableListAdapter().getGroup(groupPosition);
                // an empty list of children indicates that this is a single root
                if (dao.getChildren().isEmpty()) {
                    final String url = dao.getUrl();
                    loadUrl(url);

                    consumeClick = true;
                }

                return consumeClick;
            }
        });

        // Runs before the URL picker, so it happens even if the user then backs out.
        cleanUpLegacyContentOnce();

        // Ask for the base URL to use then continue with any flags passed in
        final EnvironmentSelectorManager envSelectorManager =
                EnvironmentSelectorManager.getDefaultManager(getApplicationContext());
        // The callback may run later, after the user picks a URL. A null result finishes the
        // activity, and no fragment is added.
        envSelectorManager.displayUrlPickerIfUrlNotAlreadySet(this, new Callback<String>() {

            @Override
            public void onCallback(final String result) {
                if (result == null) {
                    // bail, user got no url which is useful
                    finish();
                } else {
                    // Disable the title of the action bar.
                    setTitle(null);

                    // It is only the first time when starting, if there is no saved state do:
                    if (savedInstanceState == null) {

                        // Create the fragment to retain and use it for the WebView
                        final Fragment fragment =
                                Fragment.instantiate(getApplicationContext(), FruitWebViewFragment.class.getName());

                        // Retained so that configuration changes reuse the same fragment and its
                        // WebView. After recreation the fragment manager restores it, which is why
                        // it is added only when savedInstanceState is null.
                        fragment.setRetainInstance(true);

                        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.add(R.id.webview_container, fragment, fragment.getClass().getName());
                        transaction.commit();
                    }

                    // Runs after the commit. The intent handlers call executePendingTransactions,
                    // so the fragment just added can be found in the container.
                    processIntent();
                }
            }
        });

        // Paired with the unregister call in onDestroy.
        StructureManager.getSingletonInstance(getApplicationContext()).registerUpdateListener(this);

        // register for no internet connection events
        registerReceiver(mConnectionErrorBroadcastReceiver, new IntentFilter(
                "com.ft.new.intents.ACTION_INFORM_USER_OF_NO_CONNECTION_ERROR"));

        // for narrow screens, resize the window when the soft keyboard is shown
        if (getResources().getConfiguration().smallestScreenWidthDp <= 480) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // create the Actionbar configuration helper to manage the options menu
        mActionbarConfigurationHelper = new ActionbarConfigurationHelperV2Impl(this, mDrawerToggle);

        // force the overflow menu to be shown even on devices with a hardware menu key
        try {
            // Sets the private static ViewConfiguration field to false, so the overflow menu shows
            // even with a hardware menu key. If the field is missing or inaccessible, the
            // exception is only logged and the device default applies.
            final ViewConfiguration config = ViewConfiguration.get(this);
            final Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            Log.w(MainActivity.class.getSimpleName(), ex.getStackTrace().toString());
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public boolean onCreateOptionsMenu(final Menu menu) {
        // When false is returned, no menu is shown. That is the case whenever the action bar is
        // hidden.
        boolean toReturn = false;

        // Nothing should try to add any options to the menu unless the actionbar is showing. We
        // should usually be disabling the actionbar and not inflating the options menu anyway, but
        // this is defensive code in case of a regression (very hard to automate so hard to catch)
        if (getActionBar().isShowing()) {
            getMenuInflater().inflate(R.menu.main_activity_menu, menu);

            final MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
            // The progress view is inflated once and reused on each later menu rebuild while
            // refreshing.
            if (mShoudlDisplayRefreshAsActive) {

                // Only inflate the view for the progress indeterminate when needed
                if (mRefreshIndeterminateProgressView == null) {
                    final LayoutInflater inflater =
                            (LayoutInflater) getActionBar().getThemedContext().getSystemService(
                                    Context.LAYOUT_INFLATER_SERVICE);

                    mRefreshIndeterminateProgressView =
                            inflater.inflate(R.layout.actionbar_indeterminate_progress_layout, null);
                }

                refreshItem.setActionView(mRefreshIndeterminateProgressView);
            } else {
                refreshItem.setActionView(null);
            }

            super.onCreateOptionsMenu(menu);

            // Runs after inflation and after super, so the helper can adjust the items already in
            // the menu.
            mActionbarConfigurationHelper.handleOnCreateOptionsMenu(menu, false);

            // If the navigation drawer is open we do not want to show the menus that are
            // part of the webview.
            final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawerLayout.isDrawerOpen(findViewById(R.id.section_selector_list_view))) {
                // Removes every item, including those the helper adjusted, and leaves one untitled
                // disabled item.
                menu.clear();

                final MenuItem menuItem = menu.add("");
                menuItem.setEnabled(false);
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }

            // always return true because this always means we are creating the menu
            toReturn = true;
        }

        return toReturn;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean toReturn = false;

        // The toggle handles the item first. It consumes home only while its drawer indicator is
        // enabled, so the home case below runs only when the indicator is off.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            toReturn = true;
        } else {
            switch (item.getItemId()) {
                // this means that the home/"up" button has been pressed.
                // The logic that this should trigger depends on the state of the UI and what page
                // you are currently on
                case android.R.id.home:
                    // Rule: whenever the up button can be pressed, the helper must hold a
                    // non-empty back link. An empty link is treated as a programming error.
                    if (TextUtils.isEmpty(mActionbarConfigurationHelper.getBackUpLink())) {
                        throw new AssertionError(
                                "There should never be a case where the URL is not set but the the user somehow managed to click the navigate up button");
                    }

                    loadUrl(mActionbarConfigurationHelper.getBackUpLink());
                    toReturn = true;
                    break;

                // invoked when the refresh button on the action bar is pressed
                case R.id.menu_refresh:
                    ContentUpdateUtility.startUpdate(getApplicationContext(), true, false, false);
                    toReturn = true;
                    break;
                case R.id.menu_settings:
                    startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                    toReturn = true;
                    break;
                // invoked when the login/logout button is pressed
                case R.id.menu_login:
                    AuthenticationManager.getDefaultManager(getApplicationContext()).launchAuthenticationActivity(false);
                    // Ask the fragment containing the webview to dismiss all the overlays
                    ((CanDismissWebappOverlays) getFragmentManager().findFragmentById(R.id.webview_container))
                            .dismissWebAppOverlays();
                    toReturn = true;
                    break;
                case R.id.menu_help:
                    loadUrl(EnvironmentSelectorManager.getDefaultManager(getApplicationContext()).getBaseUrl()
                            + "#content/faq");
                    toReturn = true;
                    break;
                default:
                    toReturn = super.onOptionsItemSelected(item);
            }
        }

        return toReturn;
    }

    @Override
    public boolean onSearchRequested() {
        // listen for the search request and show search box as appropriate
        final OnSearchRequestListener listener =
                (OnSearchRequestListener) getFragmentManager().findFragmentById(R.id.webview_container);
        listener.onSearchRequested();

        // search request always consumed
        return true;
    }

    @Override
    public void onSectionItemsChanged(final List<SectionItemDataAccessObject> daos) {
        // An empty list is allowed and is passed through to the adapter.
        Assert.assertNotNull(daos);

        final ExpandableListView listView = (ExpandableListView) findViewById(R.id.section_selector_list_view);

        // the list adapter is the recipient of the section items
        final OnSectionItemsChangedListener expandableListAdapter =
                (OnSectionItemsChangedListener) listView.getExpandableListAdapter();
        expandableListAdapter.onSectionItemsChanged(daos);
    }

    @Override
    public void onStructureUpdateFinished() {
    }

    @Override
    public void onStructureUpdatingStatusChanged(boolean isUpdating) {
        // Must be called on the UI thread. The isUpdating argument is not used; the state is read
        // again from the manager.
        Assert.assertTrue(ThreadingUtils.isOnUiThread());

        setRefreshActionItemState(StructureManager.getSingletonInstance(getApplicationContext())
                .isStructureUpdating());
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same listener and receiver that onCreate registered. unregisterReceiver
        // throws if the receiver is not registered.
        super.onDestroy();

        // stop listening for structure updates so that we are not holding an Activity
        // context anywhere that should not be long-lived
        StructureManager.getSingletonInstance(getApplicationContext()).unregisterUpdateListener(this);

        // stop listening for no connection events
        unregisterReceiver(mConnectionErrorBroadcastReceiver);

        mActionbarConfigurationHelper.handleOnDestroy();
        mActionbarConfigurationHelper = null;
    }

    /*
     * This method is invoked when a new Intent was started that points to
     * the existing activity rather than creating a new instance
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // Without this, getIntent would still return the intent the activity was created with, and
        // processIntent would reprocess it.
        setIntent(intent);

        processIntent();
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        // Called after onRestoreInstanceState, so the toggle reflects the restored drawer state.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // restore the contents of the list adapter
        final SaveAndRestoreCapable adapter =
                (SaveAndRestoreCapable) ((ExpandableListView) findViewById(R.id.section_selector_list_view))
                        .getExpandableListAdapter();
        // Reads the key written in onSaveInstanceState.
        adapter.onRestoreInstanceState(savedInstanceState.getParcelable(SAVE_AND_RESTORE_LIST_ADAPTER_KEY));

        // The flag defaults to false for a bundle without the key. So the block below runs on any
        // restore except a configuration change, for example after the process was killed.
        if (!savedInstanceState.getBoolean(SAVE_AND_RESTORE_IS_CHANGING_CONFIGURATIONS, false)) {
            // dismiss a No Internet Dialog Fragment that is still around
            final DialogFragment noInternetDialogFragment =
                    (DialogFragment) getFragmentManager().findFragmentByTag(
                            NoInternetDialogFragment.class.getName());
            if (noInternetDialogFragment != null) {
                // The state-loss variant does not throw if the fragment manager's state has
                // already been saved.
                noInternetDialogFragment.dismissAllowingStateLoss();
            }

            // lock the drawer closed when the Activity is restored other than for a
            // configuration change
            final DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        final AppStartGetter appState =
                (AppStartGetter) getFragmentManager().findFragmentById(R.id.webview_container);

        // The retained fragment remembers whether startup completed. Only then are the action bar
        // shown, the drawer unlocked and the helper state restored. Otherwise they stay hidden and
        // locked until onAppStarted is called.
        if (appState.hasAppStarted()) {
            onAppStarted();

            mActionbarConfigurationHelper.handleOnRestoreInstanceState(savedInstanceState);
        }

    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // save the contents of the list adapter
        final SaveAndRestoreCapable adapter =
                (SaveAndRestoreCapable) ((ExpandableListView) findViewById(R.id.section_selector_list_view))
                        .getExpandableListAdapter();
        outState.putParcelable(SAVE_AND_RESTORE_LIST_ADAPTER_KEY, adapter.onSaveInstanceState());

        // save whether this is a configuration change
        outState.putBoolean(SAVE_AND_RESTORE_IS_CHANGING_CONFIGURATIONS, isChangingConfigurations());

        mActionbarConfigurationHelper.handleOnSaveInstanceState(outState);
    }

    /**
     * The flag defaults to true, so the cleanup runs on the first launch of any install and is
     * then switched off. If the process dies before the flag is written, the cleanup runs again;
     * deleting a database that is already gone just returns false.
     */
    private void cleanUpLegacyContentOnce() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

        if (prefs.getBoolean("LEGACY_CODE_NEEDS_CLEANUP", true)) {
            // Clean up old databases
            deleteDatabase("handler.db");
            deleteDatabase("articles.sqlite");

            // Clean up old article caches
            new WebView(MainActivity.this).clearCache(true);

            // mark that the cleanup no longer needs to occur
            prefs.edit().putBoolean("LEGACY_CODE_NEEDS_CLEANUP", false).apply();
        }
    }

    /**
     * Requires the webview fragment to be in the container. The drawer is closed after every load.
     */
    private void loadUrl(final String url) {
        final WebviewInterface canLoadWebUrl = (WebviewInterface) getFragmentManager().findFragmentById(R.id.webview_container);
        canLoadWebUrl.loadUrl(url);
        // close the drawer
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawers();
    }

    private void processArticleRequest() {
        // assert we are on the UI thread
        ThreadingUtils.ensureOnUiThreadOrThrow();

        // Skips intents relaunched from recents, so reopening the app there does not load the same
        // article again. The flag counts as set only when (flags & FLAG) equals FLAG.
        if (!TextUtils.isEmpty(getIntent().getAction()) && getIntent().getAction().equals(Intent.ACTION_VIEW)
                && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            final FragmentManager fragmentManager = getFragmentManager();

            // make sure pending fragment transactions have been executed
            fragmentManager.executePendingTransactions();

            // load the webapp url for the requested article
            final String webappUrl = ArticleUriHelper.makeWebappUrlFromUri(getIntent().getData().toString(), this);
            loadUrl(webappUrl);
        }
    }

    private void processIntent() {
        // The QA tool is checked first, so both handlers see the same intent.
        processQaToolFlag();

        processArticleRequest();
    }

    private void processQaToolFlag() {
        // assert we are on the UI thread
        ThreadingUtils.ensureOnUiThreadOrThrow();

        // Uses the same recents check as processArticleRequest.
        if (!TextUtils.isEmpty(getIntent().getAction()) && getIntent().getAction().equals("com.ft.news.intent.ACTION_LAUNCH_QA_TOOL")
                && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            final FragmentManager fragmentManager = getFragmentManager();

            // make sure pending fragment transactions have been executed
            fragmentManager.executePendingTransactions();

            // show the QA tool dialog
            final QaToolProvider qaToolProvider = (QaToolProvider) fragmentManager.findFragmentById(R.id.webview_container);
            Assert.assertNotNull(
                    "The webview fragment must be instantiated and added to the stack before you can request the QA tool to be displayed",
                    qaToolProvider);

            qaToolProvider.showQaTool();
        }
    }

    private void setRefreshActionItemState(final boolean refreshing) {
        ThreadingUtils.ensureOnUiThreadOrThrow();

        // remember the state and rebuild the options menu to show it
        mShoudlDisplayRefreshAsActive = refreshing;
        // Rebuilds the menu so onCreateOptionsMenu shows or clears the progress view.
        invalidateOptionsMenu();
    }

    /**
     * A reference to the no internet connection error receiver.
     */
    final BroadcastReceiver mConnectionErrorBroadcastReceiver = new BroadcastReceiver() {
        // Does nothing while the activity is finishing. Uses the same tag that
        // onRestoreInstanceState looks up to dismiss a leftover dialog.
        @Override
        public void onReceive(final Context context, final Intent intent) {

            // if we are not going away
            if (!isFinishing()) {

                // then display an error message to the user
                final DialogFragment errorAlert =
                        (DialogFragment) Fragment.instantiate(MainActivity.this,
                                NoInternetDialogFragment.class.getName());
                // The dialog is added right away, so the webview is hidden only once the dialog is
                // in place.
                errorAlert.show(getFragmentManager(), NoInternetDialogFragment.class.getName());

                // show the dialog immediately
                getFragmentManager().executePendingTransactions();

                // hide the webview behind the dialog
                findViewById(R.id.webview).setVisibility(View.INVISIBLE);

            }
        }
    };

    private ActionbarConfigurationHelper mActionbarConfigurationHelper = null;

    /* internally used to keep control state for updating the action bar when rotating */
    private boolean mShoudlDisplayRefreshAsActive = false;
    private View mRefreshIndeterminateProgressView = null;
}
