/*
 * Configures an activity's action bar: background colors with a separator layer and a split-bar
 * pattern, the home icon and drawer-indicator mode, and title and subtitle text with optional
 * typeface spans. Each configure or set call stores its arguments in fields and then applies them
 * to the action bar. handleOnSaveInstanceState writes those fields to a Bundle, and
 * handleOnRestoreInstanceState replays them through the same public methods. On API 17 and up,
 * background changes fade from the previous drawable over TRANSITION_DURATION milliseconds. The
 * stored top color also drives isDarkActionbar, which menu creation uses to pick icon levels,
 * including for the overflow button that is found after layout.
 */
package com.ft.news.app.actionbar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.ft.news.R;
import com.ft.news.app.main.MainActivity;
import com.ft.news.core.misc.TypefaceSpan;

import java.util.ArrayList;
import java.util.Locale;

import junit.framework.Assert;

public class ActionbarConfigurationHelperV2Impl extends ActionbarConfigurationHelperImpl implements ActionbarConfigurationHelperV2 {

    /**
     * Bundle keys shared by handleOnSaveInstanceState and handleOnRestoreInstanceState; enum
     * fields are written under these keys as ordinals.
     */
    private static final String STATE_SPLIT_MODE_BACKGROUND_MODE_KEY = "mSplitModeBackgroundMode";
    private static final String STATE_TITLE_KEY = "mTitle";
    private static final String STATE_TITLE_FONT_OVERRIDE_KEY = "mTitleFontOverride";

    private static final String STATE_SUBTITLE_KEY = "mSubtitle";
    private static final String STATE_SUBTITLE_FONT_OVERRIDE_KEY = "mSubtitleFontOverride";

    private static final String STATE_TOP_BACK_GROUND_COLOR_STRING_KEY = "mTopBackGroundColorString";
    private static final String STATE_SEPERATOR_COLOR_STRING_KEY = "mSeperatorColorString";
    private static final String STATE_HOME_BUTTON_ACTION_MODE_KEY = "mHomeButtonActionMode";
    private static final String STATE_HOME_ICON_MODE_KEY = "mHomeIconMode";

    /**
     * Fade length in milliseconds, used for both the top core layer and the split bar background.
     */
    private static final int TRANSITION_DURATION = 250;

    /**
     * Static, so one drawable is shared by every instance; it is the initial core layer and the
     * black split background.
     */
    private static final ColorDrawable BLACK_COLOR_DRAWABLE = new ColorDrawable(Color.BLACK);
    /**
     * Last core color drawable applied to the top bar; the next transition fades from it, so the
     * first configure call fades in from black.
     */
    private Drawable mCoreTopActionbarDrawable = BLACK_COLOR_DRAWABLE;
    private HomeButtonActionMode mHomeButtonActionMode = HomeButtonActionMode.HOME_AS_DRAWER_INDICATOR_MODE;
    private HomeIconMode mHomeIconMode = HomeIconMode.DISPLAY_TEXTURED_SQUARE_ICON;
    /**
     * Starts as a fully transparent color string, which has HSV value 0, so isDarkActionbar
     * reports dark until real colors are configured.
     */
    private String mSeperatorColorString = "#00000000";
    /**
     * Starts as BLACK, so a first configureActionbarsBackgrounds call with BLACK counts as
     * unchanged and leaves the split background as it was.
     */
    private SplitModeBackgroundMode mSplitModeBackgroundMode = SplitModeBackgroundMode.BLACK;
    private CharSequence mSubtitle = null;
    private String mSubtitleFontOverride = null;
    private CharSequence mTitle = null;
    private String mTitleFontOverride = null;
    /**
     * Rebuilt from the bg_actionbar_drawable_template resource on every configure call, with its
     * core and separator layers replaced by layer id.
     */
    private LayerDrawable mTopActionbarBackground = null;
    private String mTopBackGroundColorString = "#00000000";
    /**
     * Static, so it is shared by all instances in the process: only the first menu creation waits
     * 50 ms before the overflow pass, and later ones post with no delay.
     */
    private static boolean sHandleOnCreateOptionsMenuCalledAtLeastOnce = false;

    /**
     * Scales the HSV value by 0.9 and keeps hue and saturation; for example a value of 1.0 becomes
     * 0.9. Used to derive a separator color from the top color.
     */
    private static int darken(final int color) {
        final float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.9f;
        return Color.HSVToColor(hsv);
    }

    public ActionbarConfigurationHelperV2Impl(final Activity activity, final ActionBarDrawerToggle drawerToggle) {
        super(activity, drawerToggle);
    }

    @Override
    public void configureActionbarsBackgrounds(final String topBackgroundColorString, final String seperatorColorString, final SplitModeBackgroundMode splitModeBackgroundMode) {
        ensureNotDestroyed();
        checkInptNotNullOrEmpty(getActivity());
        checkInptNotNullOrEmpty(splitModeBackgroundMode);
        checkInptNotNullOrEmpty(topBackgroundColorString);
        // Computed before the field is overwritten, because the split background is only swapped
        // when the mode differs from the stored one.
        final boolean splitModeChanged = splitModeBackgroundMode != null && !splitModeBackgroundMode.equals(mSplitModeBackgroundMode);
        mTopBackGroundColorString = topBackgroundColorString;
        mSeperatorColorString = seperatorColorString;
        mSplitModeBackgroundMode = splitModeBackgroundMode;

        mTopActionbarBackground = (LayerDrawable) getActivity().getResources().getDrawable(R.drawable.bg_actionbar_drawable_template);
        // Below API 17 the new core color is put in place directly, with no fade.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mTopActionbarBackground.setDrawableByLayerId(R.id.actionbar_core_layer, new ColorDrawable(Color.parseColor(mTopBackGroundColorString)));
        } else {
            final ColorDrawable newCoreColorDrawable = new ColorDrawable(Color.parseColor(mTopBackGroundColorString));
            // Fades from the previous core drawable to the new color; the new drawable is then
            // remembered so the next call fades from it.
            final TransitionDrawable newTransitionDrawable = new TransitionDrawable(new Drawable[] { mCoreTopActionbarDrawable, newCoreColorDrawable });
            mCoreTopActionbarDrawable = newCoreColorDrawable;
            mTopActionbarBackground.setDrawableByLayerId(R.id.actionbar_core_layer, newTransitionDrawable);
            newTransitionDrawable.startTransition(TRANSITION_DURATION);
        }

        final Drawable separator;
        // A null or empty separator string falls back to the top color with its HSV value scaled
        // by 0.9.
        if (TextUtils.isEmpty(mSeperatorColorString)) {
            separator = new ColorDrawable(darken(Color.parseColor(topBackgroundColorString)));
        } else {
            separator = new ColorDrawable(Color.parseColor(mSeperatorColorString));
        }
        mTopActionbarBackground.setDrawableByLayerId(R.id.actionbar_separator_layer, separator);
        getActivity().getActionBar().setBackgroundDrawable(mTopActionbarBackground);

        if (splitModeChanged) {
            final Drawable splitDrawable;
            // Below API 17 the split background is replaced without a fade.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                switch (mSplitModeBackgroundMode) {
                    case PATTERN:
                        splitDrawable = getActivity().getResources().getDrawable(R.drawable.bg_actionbar_bottom);
                        break;
                    case BLACK:
                        splitDrawable = BLACK_COLOR_DRAWABLE;
                        break;
                    default:
                        throw new AssertionError("Background splitmode must be pattern of black");
                }
            } else {
                final Drawable currentDrawable;
                final Drawable newDrawable;
                // A changed mode means the previous mode was the other of the two values, so each
                // case fades from the opposite mode's drawable.
                switch (mSplitModeBackgroundMode) {
                    case PATTERN:
                        newDrawable = getActivity().getResources().getDrawable(R.drawable.bg_actionbar_bottom);
                        currentDrawable = BLACK_COLOR_DRAWABLE;
                        break;
                    case BLACK:
                        newDrawable = BLACK_COLOR_DRAWABLE;
                        currentDrawable = getActivity().getResources().getDrawable(R.drawable.bg_actionbar_bottom);
                        break;
                    default:
                        throw new AssertionError("Background splitmode must be pattern of black");
                }
                final TransitionDrawable newTransitionDrawable = new TransitionDrawable(new Drawable[] { currentDrawable, newDrawable });
                newTransitionDrawable.startTransition(TRANSITION_DURATION);
                splitDrawable = newTransitionDrawable;
            }

            Assert.assertNotNull(splitDrawable);
            getActivity().getActionBar().setSplitBackgroundDrawable(splitDrawable);
        }
    }

    /**
     * Keeps the textured square icon and changes only what the home button does.
     */
    @Override
    public void configureHomeButton(final HomeButtonActionMode homeButtonActionMode) {
        super.configureHomeButton(homeButtonActionMode);
        configureHomeButton(HomeIconMode.DISPLAY_TEXTURED_SQUARE_ICON, homeButtonActionMode);
    }

    /**
     * Both modes are stored before the action bar is touched, so a later save captures them even
     * if applying them fails.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void configureHomeButton(final HomeIconMode homeIconMode, final HomeButtonActionMode homeButtonActionMode) {
        ensureNotDestroyed();
        checkInptNotNullOrEmpty(homeIconMode);
        checkInptNotNullOrEmpty(homeButtonActionMode);

        mHomeIconMode = homeIconMode;
        mHomeButtonActionMode = homeButtonActionMode;

        switch (mHomeIconMode) {
            case DISPLAY_TEXTURED_SQUARE_ICON:
                getActivity().getActionBar().setIcon(R.drawable.ic_activity);
                getActivity().getActionBar().setDisplayShowHomeEnabled(true);
                break;
            // Home display stays enabled in both icon modes; only the icon itself differs.
            case DISPLAY_NONE:
                getActivity().getActionBar().setIcon(new ColorDrawable(getActivity().getResources().getColor(android.R.color.transparent)));
                getActivity().getActionBar().setDisplayShowHomeEnabled(true);
                break;
            default:
                throw new AssertionError("Logically unreachable code");
        }
        switch (mHomeButtonActionMode) {
            // Up mode turns the toggle's drawer indicator off, and drawer mode turns it on.
            case HOME_AS_UP_MODE:
                getDrawerToggle().setDrawerIndicatorEnabled(false);
                break;
            case HOME_AS_DRAWER_INDICATOR_MODE:
                getDrawerToggle().setDrawerIndicatorEnabled(true);
                break;
            default:
                throw new AssertionError("Logically unreachable code");
        }
    }

    /**
     * In this first pass menu icons only move to level 1 on a dark or split bar; on a light bar
     * they keep whatever level they already had.
     */
    @Override
    public void handleOnCreateOptionsMenu(final Menu menu, final boolean fromFragment) {
        super.handleOnCreateOptionsMenu(menu, fromFragment);

        // The try sits inside the loop, so an item whose icon is not a LevelListDrawable, or whose
        // share provider is of another class, throws ClassCastException and is skipped while the
        // other items are still handled.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            try {
                if (isDarkActionbar() || MainActivity.isSplitActionbarMode(getActivity())) {
                    if (menuItem.getItemId() == R.id.menu_share && menuItem.getActionProvider() != null) {
                        ((CustomIconShareActionProvider) menuItem.getActionProvider()).setDarkActionbarmode(true);
                    }
                    final LevelListDrawable icon = (LevelListDrawable) menuItem.getIcon();
                    if (icon != null) {
                        icon.setLevel(1);
                    }
                }
            } catch (ClassCastException cce) {
            }
        }

        /*
         * The overflow button only exists once the menu has been laid out, so its
         * icon level is set in a delayed pass over the decor view.
         */
        try {
            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<View> outViews = new ArrayList<View>();
                    // The runnable runs later, so the activity is fetched again and checked for
                    // null before use.
                    if (getActivity() != null) {
                        // Overflow buttons are found by matching their content description against
                        // the accessibility_overflow string.
                        getActivity().getWindow().getDecorView().findViewsWithText(outViews, getActivity().getResources().getString(R.string.accessibility_overflow),
                                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

                        for (View v : outViews) {
                            try {
                                // Unlike the menu item loop, this pass also sets level 0 when the
                                // bar is light.
                                if (isDarkActionbar() || MainActivity.isSplitActionbarMode(getActivity())) {
                                    ((LevelListDrawable) ((ImageButton) v).getDrawable())
                                            .setLevel(1);
                                } else {
                                    ((LevelListDrawable) ((ImageButton) v).getDrawable())
                                            .setLevel(0);
                                }
                            } catch (ClassCastException cce) {
                                Log.e(ActionbarConfigurationHelperV2Impl.class.getSimpleName(), cce.getStackTrace().toString());
                            }
                        }
                    }
                }
            }, sHandleOnCreateOptionsMenuCalledAtLeastOnce ? 0 : 50);
            sHandleOnCreateOptionsMenuCalledAtLeastOnce = true;
        } catch (Exception e) {
            // A failure while posting is only logged, so menu creation still completes.
            Log.w(ActionbarConfigurationHelperV2.class.getSimpleName(), e.getStackTrace().toString());
        }
    }

    /**
     * Replays saved state through the public configure and set methods, so the action bar is
     * rebuilt and not just the fields. Missing int keys read as 0 and map to each enum's first
     * constant, and ordinals must match the constant order in use when the state was saved.
     */
    @Override
    public void handleOnRestoreInstanceState(final Bundle savedInstanceState) {
        super.handleOnRestoreInstanceState(savedInstanceState);
        configureActionbarsBackgrounds(savedInstanceState.getString(STATE_TOP_BACK_GROUND_COLOR_STRING_KEY), savedInstanceState.getString(STATE_SEPERATOR_COLOR_STRING_KEY),
                SplitModeBackgroundMode.values()[savedInstanceState.getInt(STATE_SPLIT_MODE_BACKGROUND_MODE_KEY)]);
        configureHomeButton(HomeIconMode.values()[savedInstanceState.getInt(STATE_HOME_ICON_MODE_KEY)], HomeButtonActionMode.values()[savedInstanceState.getInt(STATE_HOME_BUTTON_ACTION_MODE_KEY)]);
        setTitle(savedInstanceState.getCharSequence(STATE_TITLE_KEY), savedInstanceState.getString(STATE_TITLE_FONT_OVERRIDE_KEY));
        setSubtitle(savedInstanceState.getCharSequence(STATE_SUBTITLE_KEY), savedInstanceState.getString(STATE_SUBTITLE_FONT_OVERRIDE_KEY));
    }

    @Override
    public void handleOnSaveInstanceState(final Bundle outState) {
        super.handleOnSaveInstanceState(outState);
        outState.putString(STATE_TOP_BACK_GROUND_COLOR_STRING_KEY, mTopBackGroundColorString);
        outState.putString(STATE_SEPERATOR_COLOR_STRING_KEY, mSeperatorColorString);
        // Enums are stored by ordinal, so reordering their constants changes what a saved Bundle
        // restores to.
        outState.putInt(STATE_SPLIT_MODE_BACKGROUND_MODE_KEY, mSplitModeBackgroundMode.ordinal());
        outState.putInt(STATE_HOME_BUTTON_ACTION_MODE_KEY, mHomeButtonActionMode.ordinal());
        outState.putInt(STATE_HOME_ICON_MODE_KEY, mHomeIconMode.ordinal());
        outState.putCharSequence(STATE_TITLE_KEY, mTitle);
        outState.putString(STATE_TITLE_FONT_OVERRIDE_KEY, mTitleFontOverride);
        outState.putCharSequence(STATE_SUBTITLE_KEY, mSubtitle);
        outState.putString(STATE_SUBTITLE_FONT_OVERRIDE_KEY, mSubtitleFontOverride);
    }

    /**
     * Any color whose HSV value is below 1.0 counts as dark, so only colors with at least one
     * channel at 0xFF are light. For example #FFFFF1E0 has red at FF, value 1.0, and is light,
     * while black has value 0 and is dark.
     */
    @Override
    public boolean isDarkActionbar() {
        Assert.assertNotNull(mTopBackGroundColorString);
        final float[] hsv = new float[3];
        Color.colorToHSV(Color.parseColor(mTopBackGroundColorString), hsv);
        return hsv[2] < 1.0f;
    }

    @Override
    public void setSubtitle(final CharSequence subtitle, final String fontOverride) {
        ensureNotDestroyed();
        mSubtitle = subtitle;
        mSubtitleFontOverride = fontOverride;
        // An empty subtitle clears it on the action bar; otherwise a TypefaceSpan covers the whole
        // text when a font override is given.
        if (!TextUtils.isEmpty(mSubtitle)) {
            final SpannableString subtitleAsSpannable = new SpannableString(mSubtitle);
            if (!TextUtils.isEmpty(mSubtitleFontOverride)) {
                subtitleAsSpannable.setSpan(new TypefaceSpan(getActivity(), mSubtitleFontOverride), 0, subtitleAsSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            getActivity().getActionBar().setSubtitle(subtitleAsSpannable);
        } else {
            getActivity().getActionBar().setSubtitle(null);
        }
    }

    /**
     * Uppercases with the UK locale and wraps the text in small, dark grey HTML before applying a
     * fixed font override; for example "markets" becomes <small><font
     * color='#333333'>MARKETS</font></small>.
     */
    @Override
    public void setSubtitle(final String subtitle) {
        super.setSubtitle(subtitle);
        String formated = null;
        if (!TextUtils.isEmpty(subtitle)) {
            formated = subtitle.toUpperCase(Locale.UK);
            formated = "<small><font color='#333333'>" + formated + "</font></small>";
        }
        setSubtitle(formated == null ? null : Html.fromHtml(formated), "MillerDisplay-Roman");
        // Only a non-empty subtitle switches the bar to the light pattern backgrounds; an empty
        // one leaves the backgrounds as they were.
        if (formated != null) {
            configureActionbarsBackgrounds("#FFFFF1E0", "#FF9E2F50", SplitModeBackgroundMode.PATTERN);
        }
    }

    @Override
    public void setTitle(final CharSequence title, final String fontOverride) {
        ensureNotDestroyed();
        mTitle = title;
        mTitleFontOverride = fontOverride;
        // An empty title also hides the title area; a non-empty one shows it, with a TypefaceSpan
        // over the whole text when a font override is given.
        if (!TextUtils.isEmpty(mTitle)) {
            final SpannableString titleAsSpannable = new SpannableString(mTitle);
            if (!TextUtils.isEmpty(mTitleFontOverride)) {
                titleAsSpannable.setSpan(new TypefaceSpan(getActivity(), mTitleFontOverride), 0, titleAsSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            getActivity().getActionBar().setTitle(titleAsSpannable);
            getActivity().getActionBar().setDisplayShowTitleEnabled(true);
        } else {
            getActivity().getActionBar().setTitle(null);
            getActivity().getActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Formats like setSubtitle(String) but with <big>; unlike it, this switches the backgrounds to
     * the light pattern scheme even when the title is empty.
     */
    @Override
    public void setTitle(final String title) {
        super.setTitle(title);
        String formated = null;
        if (!TextUtils.isEmpty(title)) {
            formated = title.toUpperCase(Locale.UK);
            formated = "<big><font color='#333333'>" + formated + "</font></big>";
        }
        setTitle(formated == null ? null : Html.fromHtml(formated), "MillerDisplay-Roman");
        configureActionbarsBackgrounds("#FFFFF1E0", "#FF9E2F50", SplitModeBackgroundMode.PATTERN);
    }
}
