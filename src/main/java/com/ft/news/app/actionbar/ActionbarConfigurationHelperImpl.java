/*
 * Keeps the action bar title, subtitle, back-up link, home button mode and overflow preference for
 * one activity, and applies each change to that activity's action bar, drawer toggle or options
 * menu. Each setter both records its value and applies it, so saving writes the recorded fields to
 * a Bundle and restoring replays them through the same setters. The setters and the save and
 * restore handlers must run on the UI thread. handleOnDestroy drops the activity and toggle
 * references, so calls that use them must come before it.
 */
package com.ft.news.app.actionbar;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.ft.news.app.main.MainActivity;
import com.ft.news.core.misc.TypefaceSpan;
import com.ft.news.core.threading.ThreadingUtils;

import java.util.Locale;

public class ActionbarConfigurationHelperImpl implements ActionbarConfigurationHelper {
    /**
     * The MainActivity class name prefixes each key, which keeps these entries apart from other
     * keys in the same Bundle.
     */
    private static final String STATE_HOME_AS_UP_URL = MainActivity.class.getName()
            + ".STATE_HOME_AS_UP_URL";
    private static final String STATE_HOME_BUTTON_MODE = MainActivity.class.getName()
            + ".STATE_HOME_BUTTON_MODE";
    private static final String STATE_SUB_TITLE_KEY = MainActivity.class.getName()
            + ".STATE_SUB_TITLE_KEY";
    private static final String STATE_TITLE_KEY = MainActivity.class.getName() + ".STATE_TITLE_KEY";
    boolean mDestroyed = false;
    private String mHomeAsUpLink = null;
    /**
     * Drawer mode is the starting state, and restore falls back to it when no mode was saved.
     */
    private HomeButtonActionMode mHomeAsUpMode = HomeButtonActionMode.HOME_AS_DRAWER_INDICATOR_MODE;
    private boolean mShoudlPushCommonItemsToTheOverflowMenu = false;
    private String mSubTitle = null;
    private String mTitle = null;
    private Activity mActivity;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Throws IllegalArgumentException for null and for an empty CharSequence. Any other non-null
     * object passes.
     */
    protected static void checkInptNotNullOrEmpty(Object object) {
        if (object == null || (object instanceof CharSequence && TextUtils.isEmpty(((CharSequence) object)))) {
            throw new IllegalArgumentException();
        }
    }

    public ActionbarConfigurationHelperImpl(Activity activity,
            ActionBarDrawerToggle drawerToggle) {
        checkInptNotNullOrEmpty(activity);
        checkInptNotNullOrEmpty(drawerToggle);
        mActivity = activity;
        mDrawerToggle = drawerToggle;
    }

    @Override
    public void configureHomeButton(HomeButtonActionMode mode) {
        ensureNotDestroyed();
        ThreadingUtils.ensureOnUiThreadOrThrow();
        mHomeAsUpMode = mode;
        // HOME_AS_UP_MODE turns the toggle's drawer indicator off, and drawer mode turns it back
        // on.
        switch (mHomeAsUpMode) {
            case HOME_AS_UP_MODE:
                mDrawerToggle.setDrawerIndicatorEnabled(false);
                break;

            case HOME_AS_DRAWER_INDICATOR_MODE:
                mDrawerToggle.setDrawerIndicatorEnabled(true);
                break;
            default:
                throw new AssertionError("Logically unreachable code");
        }
    }

    @Override
    public String getBackUpLink() {
        return mHomeAsUpLink;
    }

    @Override
    public void handleOnCreateOptionsMenu(Menu menu, boolean fromFragment) {
        // Only a menu built by the activity itself, with the flag set, has every item forced to
        // SHOW_AS_ACTION_NEVER, which moves all of them into the overflow. Fragment menu passes
        // keep their items as declared.
        if (!fromFragment && mShoudlPushCommonItemsToTheOverflowMenu) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

            }
        }
    }

    @Override
    public void handleOnDestroy() {
        mActivity = null;
        mDrawerToggle = null;
    }

    @Override
    public void handleOnRestoreInstanceState(Bundle savedInstanceState) {
        ensureNotDestroyed();
        ThreadingUtils.ensureOnUiThreadOrThrow();

        // Each saved value goes back through its setter, so the action bar is redrawn as well as
        // the fields being reset. A missing key gives null, which hides the title, clears the
        // subtitle and clears the link.
        setTitle(savedInstanceState.getString(STATE_TITLE_KEY, null));
        setSubtitle(savedInstanceState.getString(STATE_SUB_TITLE_KEY, null));
        setBackUpLink(savedInstanceState.getString(STATE_HOME_AS_UP_URL, null));
        // The mode is stored as an ordinal, so reordering the enum constants would map saved state
        // to a different mode. A missing key falls back to the ordinal of drawer mode.
        HomeButtonActionMode homeButtonActionMode = HomeButtonActionMode.values()[savedInstanceState
                .getInt(STATE_HOME_BUTTON_MODE,
                        HomeButtonActionMode.HOME_AS_DRAWER_INDICATOR_MODE.ordinal())];
        configureHomeButton(homeButtonActionMode);
    }

    @Override
    public void handleOnSaveInstanceState(Bundle outState) {
        ensureNotDestroyed();
        ThreadingUtils.ensureOnUiThreadOrThrow();
        outState.putString(STATE_TITLE_KEY, mTitle);
        outState.putString(STATE_SUB_TITLE_KEY, mSubTitle);
        outState.putString(STATE_HOME_AS_UP_URL, mHomeAsUpLink);
        // The ordinal written here is read back by the values()[...] lookup in restore.
        outState.putInt(STATE_HOME_BUTTON_MODE, mHomeAsUpMode.ordinal());

    }

    @Override
    public void setBackUpLink(String url) {
        ensureNotDestroyed();
        ThreadingUtils.ensureOnUiThreadOrThrow();
        mHomeAsUpLink = url;
    }

    @Override
    public void setShoudlPushCommonItemsToTheOverflowMenu(boolean shoudlPush) {
        ensureNotDestroyed();
        ThreadingUtils.ensureOnUiThreadOrThrow();
        mShoudlPushCommonItemsToTheOverflowMenu = shoudlPush;
        // Invalidating the options menu makes the activity rebuild it, so
        // handleOnCreateOptionsMenu runs again with the new flag.
        mActivity.invalidateOptionsMenu();
    }

    @Override
    public void setSubtitle(String subtitle) {
        ensureNotDestroyed();
        ThreadingUtils.ensureOnUiThreadOrThrow();
        mSubTitle = subtitle;
        // Null and empty both clear the shown subtitle. mSubTitle still keeps the value as given,
        // so an empty string is saved as an empty string.
        if (!TextUtils.isEmpty(mSubTitle)) {
            mActivity.getActionBar().setSubtitle(mSubTitle);
        } else {
            mActivity.getActionBar().setSubtitle(null);
        }
    }

    @Override
    public void setTitle(String title) {
        ensureNotDestroyed();
        ThreadingUtils.ensureOnUiThreadOrThrow();
        mTitle = title;
        // A non-empty title is upper-cased, styled and made visible. Null or empty clears the
        // title and hides it. For example, "markets" is shown as "MARKETS".
        if (!TextUtils.isEmpty(mTitle)) {
            SpannableString titleAsSpannable = makeTitleStyledSpannable(mTitle);
            ActionBar actionBar = mActivity.getActionBar();
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(titleAsSpannable);
        } else {
            mActivity.getActionBar().setTitle(null);
            mActivity.getActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    protected void ensureNotDestroyed() {
        if (mDestroyed) {
            throw new IllegalStateException();
        }
    }

    protected Activity getActivity() {
        return mActivity;
    }

    protected ActionBarDrawerToggle getDrawerToggle() {
        return mDrawerToggle;
    }

    private SpannableString makeTitleStyledSpannable(String text) {
        // Locale.UK fixes the casing rules whatever the device locale is. The span covers the
        // whole string, so every character gets the typeface.
        SpannableString titleAsSpannable = new SpannableString(text.toUpperCase(Locale.UK));
        titleAsSpannable.setSpan(new TypefaceSpan(mActivity, "MillerDisplay-Roman"), 0,
                titleAsSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return titleAsSpannable;
    }

}
