/*
 * Keeps the support action bar's title and subtitle and a stored back-up link for one AppCompat
 * activity, and carries them, with the home button mode, across recreation through a Bundle. The
 * title and subtitle setters store the value and push it to the action bar at once, and restore
 * replays saved values through those same setters. Each setter, save and restore first checks that
 * it is on the UI thread. After handleOnDestroy the activity reference is null, so the title and
 * subtitle setters work only before that call.
 */
package com.ft.news.presentation.actionbar;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;

import com.ft.news.presentation.main.MainActivity;
import com.ft.news.shared.misc.TypefaceSpan;
import com.ft.news.shared.threading.ThreadingUtils;

import java.util.Locale;

public class ActionbarConfigurationHelperImpl implements ActionbarConfigurationHelper {

    /**
     * Keys share the MainActivity class name as prefix, so save and restore agree only while both
     * use these same constants.
     */
    private static final String STATE_HOME_AS_UP_URL = MainActivity.class.getName() + ".STATE_HOME_AS_UP_URL";

    private static final String STATE_HOME_BUTTON_MODE = MainActivity.class.getName() + ".STATE_HOME_BUTTON_MODE";

    private static final String STATE_SUB_TITLE_KEY = MainActivity.class.getName() + ".STATE_SUB_TITLE_KEY";

    private static final String STATE_TITLE_KEY = MainActivity.class.getName() + ".STATE_TITLE_KEY";

    private AppCompatActivity mActivity = null;

    private String mHomeAsUpLink = null;

    private HomeButtonActionMode mHomeAsUpMode = HomeButtonActionMode.HOME_AS_DRAWER_INDICATOR_MODE;

    private ActionBarDrawerToggle mDrawerToggle = null;

    private String mSubTitle = null;

    private String mTitle = null;

    /**
     * Neither argument may be null; both are checked before any field is set.
     */
    public ActionbarConfigurationHelperImpl(AppCompatActivity activity, ActionBarDrawerToggle drawerToggle) {
        checkInptNotNullOrEmpty(activity);
        checkInptNotNullOrEmpty(drawerToggle);
        this.mActivity = activity;
        this.mDrawerToggle = drawerToggle;
    }

    /**
     * Rejects null and any empty CharSequence; any other non-null object passes, e.g. "" throws
     * but an activity does not.
     */
    protected static void checkInptNotNullOrEmpty(Object object) {
        if (object == null || (object instanceof CharSequence && TextUtils.isEmpty((CharSequence) object))) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public String getBackUpLink() {
        return this.mHomeAsUpLink;
    }

    @Override
    public void handleOnCreateOptionsMenu(Menu menu, ActionBar actionBar, boolean parentActivityHasHandledDrawerAction) {
    }

    @Override
    public void handleOnDestroy() {
        // release the references to the activity and the drawer toggle
        this.mActivity = null;
        this.mDrawerToggle = null;

    }

    @Override
    public void handleOnRestoreInstanceState(Bundle savedInstanceState) {
        ThreadingUtils.ensureOnUiThreadOrThrow();
        setTitle(savedInstanceState.getString(STATE_TITLE_KEY, null));
        setSubtitle(savedInstanceState.getString(STATE_SUB_TITLE_KEY, null));
        setBackUpLink(savedInstanceState.getString(STATE_HOME_AS_UP_URL, null));
        // The saved int is an ordinal index into values(); a missing key gives 0, the
        // drawer-indicator mode, and an int outside 0..1 would throw
        // ArrayIndexOutOfBoundsException.
        HomeButtonActionMode homeButtonActionMode = HomeButtonActionMode.values()[
            savedInstanceState.getInt(STATE_HOME_BUTTON_MODE, HomeButtonActionMode.HOME_AS_DRAWER_INDICATOR_MODE.ordinal())];
        this.mHomeAsUpMode = homeButtonActionMode;
    }

    @Override
    public void setTitle(String titleString) {
        ThreadingUtils.ensureOnUiThreadOrThrow();
        this.mTitle = titleString;
        // A null or empty title clears the text and hides the title view; otherwise the styled
        // title is shown.
        if (!TextUtils.isEmpty(mTitle)) {
            final SpannableString titleAsSpannable = makeTitleStyledSpannable(mTitle);
            final ActionBar actionBar = mActivity.getSupportActionBar();
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(titleAsSpannable);
        } else {
            mActivity.getSupportActionBar().setTitle(null);
            mActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    public void setSubtitle(String subTitleString) {
        ThreadingUtils.ensureOnUiThreadOrThrow();
        this.mSubTitle = subTitleString;
        // An empty subtitle is sent as null.
        if (!TextUtils.isEmpty(mSubTitle)) {
            mActivity.getSupportActionBar().setSubtitle(mSubTitle);
        } else {
            mActivity.getSupportActionBar().setSubtitle(null);
        }
    }

    @Override
    public void setBackUpLink(String url) {
        // Only stored here; nothing in this class reads it except the getter and save.
        ThreadingUtils.ensureOnUiThreadOrThrow();
        this.mHomeAsUpLink = url;
    }

    /**
     * Always throws; the v1 home button configuration is no longer supported.
     */
    @Override
    public void configureHomeButton(HomeButtonActionMode homeButtonActionMode) {
        throw new UnsupportedOperationException("configureHomeButton v1 is too old and no longer supported");
    }

    private SpannableString makeTitleStyledSpannable(String titleString) {
        // Upper-cases with the UK locale before styling, e.g. "Markets" becomes "MARKETS", and the
        // typeface span covers the whole string, 0 to 7.
        final SpannableString titleAsSpannable = new SpannableString(titleString.toUpperCase(Locale.UK));
        titleAsSpannable.setSpan(new TypefaceSpan(mActivity, "MillerDisplay-Roman"), 0, titleAsSpannable.length(),
                                 Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return titleAsSpannable;
    }

    @Override
    public void handleOnSaveInstanceState(Bundle outState) {
        ThreadingUtils.ensureOnUiThreadOrThrow();
        // Bundle.putString accepts null, so unset values are saved as null and restore back to
        // null through the setters.
        outState.putString(STATE_TITLE_KEY, mTitle);
        outState.putString(STATE_SUB_TITLE_KEY, mSubTitle);
        outState.putString(STATE_HOME_AS_UP_URL, mHomeAsUpLink);
        // mHomeAsUpMode is only reassigned on restore, from a value saved here, so this always
        // writes the drawer-indicator ordinal, 0.
        outState.putInt(STATE_HOME_BUTTON_MODE, mHomeAsUpMode.ordinal());
    }

    /**
     * Always throws; not supported under material design.
     */
    @Override
    public void setShouldPushCommonItemsToTheOverflowMenu(boolean shouldPush) {
        throw new UnsupportedOperationException("Operation deprecated by material design");
    }

    protected AppCompatActivity getActivity() {
        return mActivity;
    }

    protected ActionBarDrawerToggle getDrawerToggle() {
        return mDrawerToggle;
    }

}
