/*
 * Styles the support action bar of an AppCompatActivity: it sets the background colour with a
 * cross-fade, the separator layer, and the tint of menu and overflow icons. It also animates the
 * home button between menu and arrow, styles the title and subtitle, and colours the status bar.
 * mToolbarColor is the shared state: isDarkActionbar derives light or dark from it, and every icon
 * tint, spinner tint and status-bar choice follows that answer. The state fields are written to a
 * Bundle on save and reapplied on restore, backgrounds first. The deprecated String setters
 * uppercase the text, wrap it in HTML and switch to a fixed light background.
 */
package com.ft.news.presentation.actionbar;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ft.news.R;
import com.ft.news.domain.structure.StructureManager;
import com.ft.news.shared.misc.TypefaceSpan;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Locale;

import junit.framework.Assert;

import org.jetbrains.annotations.NotNull;

public class ActionbarConfigurationHelperV2Impl
    extends ActionbarConfigurationHelperImpl
    implements ActionbarConfigurationHelperV2 {

  /**
   * Icon tints: LIGHT is used when isDarkActionbar is true, DARK otherwise, in every tinting call
   * here.
   */
  private static final int DARK_ICON_COLOR = Color.parseColor("#FF202020");
  private static final int LIGHT_ICON_COLOR = Color.parseColor("#FFFFFFFF");

  /**
   * Bundle keys are written in handleOnSaveInstanceState and read in handleOnRestoreInstanceState;
   * renaming one means a saved bundle no longer restores that value.
   */
  private static final String STATE_SEPARATOR_COLOR_STRING_KEY = "mSeparatorColorString";
  private static final String STATE_TOP_BACK_GROUND_COLOR_STRING_KEY = "mToolbarColor";
  private static final String STATE_HOME_BUTTON_ACTION_MODE_KEY = "mHomeButtonActionMode";
  private static final String STATE_TITLE_KEY = "mTitle";
  private static final String STATE_TITLE_FONT_OVERRIDE_KEY = "mTitleFontOverride";
  private static final String STATE_SUBTITLE_KEY = "mSubtitle";
  private static final String STATE_SUBTITLE_FONT_OVERRIDE_KEY = "mSubtitleFontOverride";
  /**
   * Milliseconds, shared by the background cross-fade, the status-bar animation and the menu/arrow
   * animators.
   */
  private static final int TRANSITION_DURATION = 250;

  @NotNull
  private final StructureManager mStructureManager;

  /**
   * The colour drawable currently in the core layer, used as the start of the next cross-fade;
   * absent until the first configureActionbarBackgrounds call.
   */
  private Optional<Drawable> mToolbarColorDrawable = Optional.absent();
  private final MenuArrowDrawable mMenuArrowDrawable;
  /**
   * Saved by ordinal, so reordering the enum constants changes which mode a saved bundle restores
   * to.
   */
  private ActionbarConfigurationHelper.HomeButtonActionMode mHomeButtonActionMode
      = ActionbarConfigurationHelper.HomeButtonActionMode.HOME_AS_DRAWER_INDICATOR_MODE;
  /**
   * Fully transparent by default; when it is empty or null the separator is derived from the
   * toolbar colour instead.
   */
  private String mSeparatorColorString = "#00000000";
  private CharSequence mSubtitle = null;
  private String mSubtitleFontOverride = null;
  private CharSequence mTitle = null;
  private String mTitleFontOverride = null;
  /**
   * The default parses to 0, whose HSV value is 0, so isDarkActionbar returns true until a colour
   * is configured.
   */
  private String mToolbarColor = "#00000000";
  /**
   * Picked once, when the object is built; on M and later it is paired with the light-status-bar
   * flag in updateStatusBarColourIfSupported.
   */
  private int mPinkStatusBarColour = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
      ? Color.parseColor("#ffe9decf")
      : Color.parseColor("#ff333333");

  /**
   * Colour the status bar was last animated to, used as the start of the next animation; absent
   * means start from 0.
   */
  private Optional<Integer> mLastStatusBarColor = Optional.absent();

  public ActionbarConfigurationHelperV2Impl(
      AppCompatActivity activity,
      ActionBarDrawerToggle drawerToggle,
      @NotNull StructureManager structureManager) {
    super(activity, drawerToggle);
    mStructureManager = structureManager;
    // One drawable is reused as the home-as-up indicator on every configureHomeButton call, so its
    // progress carries over between modes.
    mMenuArrowDrawable = new MenuArrowDrawable(activity);
  }

  /**
   * Tints item icons, schedules a tint of the overflow button, and decides whether the refresh
   * item, the spinner or neither is shown.
   */
  @Override
  public void handleOnCreateOptionsMenu(final Menu menu,
                                        ActionBar supportActionBar,
                                        boolean isHomeButtonEnabled) {

    // Call super method
    super.handleOnCreateOptionsMenu(menu, supportActionBar, isHomeButtonEnabled);

    // Set colour of menu item icons
    for (int i = 0; i < menu.size(); i++) {
      MenuItem menuItem = menu.getItem(i);
      Drawable icon = menuItem.getIcon();
      if (icon != null) {
        // SRC_ATOP keeps the icon's alpha shape and replaces its colours with the single tint.
        icon.setColorFilter(isDarkActionbar() ? LIGHT_ICON_COLOR : DARK_ICON_COLOR, PorterDuff.Mode.SRC_ATOP);
      }
    }

    // Set colour of overflow button
    if (getActivity() != null && !getActivity().isFinishing()) {

      // The overflow button has no id to look up, so it is found by this content description.
      final String overflowDesc = getActivity().getResources()
          .getString(R.string.abc_action_menu_overflow_description);

      final ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
      // The lookup runs on a later pass of the message loop rather than now, and uses whatever
      // views the decor holds at that time.
      decor.postDelayed(new Runnable() {
        @Override
        public void run() {
          final ArrayList<View> outViews = new ArrayList<View>();
          decor.findViewsWithText(outViews, overflowDesc, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
          if (!outViews.isEmpty()) {
            final PorterDuffColorFilter colorFilter =
                new PorterDuffColorFilter(isDarkActionbar() ? LIGHT_ICON_COLOR : DARK_ICON_COLOR, PorterDuff.Mode.SRC_ATOP);
            // Only the first match is tinted, and it must be an ImageView or the cast throws.
            final ImageView overflow = ((ImageView) outViews.get(0));
            overflow.setColorFilter(colorFilter);
          }
        }
      }, 1);

      // Showing the refresh button in the
      // option menu if all the other menu items are not visible.
      boolean showOther = false;

      // showOther becomes true if any visible item exists besides the two refresh entries.
      for (int i = 0; i < menu.size(); i++) {
        // First find if any other menu items are visible.
        // We are disregarding the refresh in this case as it is
        // explicitly handled
        if (menu.getItem(i).isVisible() &&
            menu.getItem(i).getItemId() != R.id.menu_refresh &&
            menu.getItem(i).getItemId() != R.id.menu_refresh_active) {
          showOther = true;
        }
      }
      final MenuItem refresh = menu.findItem(R.id.menu_refresh);
      final MenuItem refreshing = menu.findItem(R.id.menu_refresh_active);

      // On phones with other visible items, both refresh entries are hidden; on tablets, or when
      // nothing else shows, the structure update state picks one.
      if (showOther && !isTablet(getActivity())) {
        if (refresh != null) {
          refresh.setVisible(false);
        }
        if (refreshing != null) {
          refreshing.setVisible(false);
        }
      } else {
        if (refresh != null) {
          // Precondition: a menu holding menu_refresh must also hold menu_refresh_active, because
          // refreshing is dereferenced without a null check.
          if (mStructureManager.isStructureUpdating()) {
            if (!refreshing.isVisible()) {
              refreshing.setVisible(true);
            }
            if (refresh.isVisible()) {
              refresh.setVisible(false);
            }
            // The active item's action view must contain a ProgressBar with id refresh_wheel; its
            // spinner is tinted with MULTIPLY to match the bar.
            ProgressBar p = (ProgressBar) refreshing.getActionView().findViewById(R.id.refresh_wheel);

            if(isDarkActionbar()) {
              p.getIndeterminateDrawable()
                  .setColorFilter(LIGHT_ICON_COLOR, PorterDuff.Mode.MULTIPLY);

            } else {
              p.getIndeterminateDrawable()
                  .setColorFilter(DARK_ICON_COLOR, PorterDuff.Mode.MULTIPLY);

            }

          } else {
            if (refreshing.isVisible()) {
              refreshing.setVisible(false);
            }
            if (!refresh.isVisible()) {
              refresh.setVisible(true);
            }
          }
        }
      }
    }
  }

  /**
   * Dark means HSV value below 0.5, so its brightest RGB channel is below about 128. Alpha is ignored.
   * E.g. #FF202020 gives V = 32/255 ≈ 0.13, dark; #FFFFFFFF gives V = 1, light. An unparseable
   * string throws.
   */
  @Override
  public boolean isDarkActionbar() {
    Assert.assertNotNull(mToolbarColor);
    float[] hsv = new float[3];
    Color.colorToHSV(Color.parseColor(mToolbarColor), hsv);
    return hsv[2] < 0.5f;
  }

  /**
   * True only for the XLARGE size bucket or above; a LARGE screen counts as a phone here.
   */
  private static boolean isTablet(Context context) {
    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
  }

  /**
   * Backgrounds are restored before the home button because configureHomeButton tints from
   * isDarkActionbar, which reads the restored colour.
   */
  @Override
  public void handleOnRestoreInstanceState(Bundle savedInstanceState) {
    super.handleOnRestoreInstanceState(savedInstanceState);

    configureActionbarBackgrounds(
        savedInstanceState.getString(STATE_TOP_BACK_GROUND_COLOR_STRING_KEY),
        savedInstanceState.getString(STATE_SEPARATOR_COLOR_STRING_KEY));

    configureHomeButton(ActionbarConfigurationHelper.HomeButtonActionMode.values()[savedInstanceState.getInt(STATE_HOME_BUTTON_ACTION_MODE_KEY)]);
    setTitle(
        savedInstanceState.getCharSequence(STATE_TITLE_KEY),
        savedInstanceState.getString(STATE_TITLE_FONT_OVERRIDE_KEY));

    setSubtitle(
        savedInstanceState.getCharSequence(STATE_SUBTITLE_KEY),
        savedInstanceState.getString(STATE_SUBTITLE_FONT_OVERRIDE_KEY));
  }

  /**
   * Builds a new layer drawable from the template on every call, cross-fades the core layer from
   * the previous colour, sets the separator, and then schedules the status-bar update.
   * toolbarColor must be non-empty and parseable.
   */
  @Override
  public void configureActionbarBackgrounds(String toolbarColor,
                                            String separatorColor) {

    checkInptNotNullOrEmpty(getActivity());
    checkInptNotNullOrEmpty(toolbarColor);

    mToolbarColor = toolbarColor;
    mSeparatorColorString = separatorColor;

    LayerDrawable topActionbarBackground =
        (LayerDrawable) getActivity()
            .getResources()
            .getDrawable(R.drawable.bg_actionbar_drawable_template);

    // On the first call the fade starts from the new colour itself, so no visible transition
    // occurs.
    if (!mToolbarColorDrawable.isPresent()) {
      mToolbarColorDrawable = Optional.<Drawable>of(new ColorDrawable(Color.parseColor(mToolbarColor)));
    }

    Drawable newCoreColorDrawable = new ColorDrawable(Color.parseColor(mToolbarColor));
    final TransitionDrawable newTransitionDrawable = new TransitionDrawable(
        new Drawable[] {
            mToolbarColorDrawable.get(),
            newCoreColorDrawable
        });

    // Stored before the fade starts, so the next call fades from this colour.
    mToolbarColorDrawable = Optional.<Drawable>of(newCoreColorDrawable);

    Preconditions.checkNotNull(topActionbarBackground).setDrawableByLayerId(
        R.id.actionbar_core_layer, newTransitionDrawable);

    newTransitionDrawable.startTransition(TRANSITION_DURATION);

    // If separator colour is set wipe out the layer with that colour
    Drawable separator;
    // No separator colour: the toolbar colour is darkened, for example an HSV value of 0.5 becomes
    // 0.45.
    if (TextUtils.isEmpty(mSeparatorColorString)) {
      separator = new ColorDrawable(darken(Color.parseColor(toolbarColor)));
    } else{
      separator = new ColorDrawable(Color.parseColor(mSeparatorColorString));
    }

    topActionbarBackground.setDrawableByLayerId(R.id.actionbar_separator_layer, separator);

    Preconditions.checkNotNull(getActivity().getSupportActionBar()).setBackgroundDrawable(topActionbarBackground);

    // The status bar changes asynchronously, after this method has returned.
    updateStatusBarColourIfSupported();
  }

  /**
   * Disables the toggle's own indicator in favour of mMenuArrowDrawable, animates it to the arrow
   * for up mode or to the menu for drawer mode, and then tints it. The tint uses the current bar
   * colour, so call this after configureActionbarBackgrounds.
   */
  @Override
  public void configureHomeButton(ActionbarConfigurationHelper.HomeButtonActionMode homeButtonActionMode) {

    Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

    ActionBar actionBar = Preconditions.checkNotNull(getActivity().getSupportActionBar());
    getDrawerToggle().setDrawerIndicatorEnabled(false);

    getDrawerToggle().setHomeAsUpIndicator(mMenuArrowDrawable);

    mHomeButtonActionMode = homeButtonActionMode;
    switch (mHomeButtonActionMode) {
      case HOME_AS_UP_MODE:
        mMenuArrowDrawable.animateDrawable(true);
        break;
      case HOME_AS_DRAWER_INDICATOR_MODE:
        mMenuArrowDrawable.animateDrawable(false);
        break;
    }

    mMenuArrowDrawable.setColorFilter(
        new PorterDuffColorFilter(
            isDarkActionbar() ? LIGHT_ICON_COLOR : DARK_ICON_COLOR,
            PorterDuff.Mode.SRC_ATOP));
  }

  /**
   * An empty or null title clears the title and hides it; otherwise a TypefaceSpan covers the
   * whole text when a font is given. Both values are kept for saving.
   */
  @Override
  public void setTitle(CharSequence title, String font) {
    mTitle = title;
    mTitleFontOverride = font;

    if (!TextUtils.isEmpty(mTitle)) {
      SpannableString titleAsSpannable = new SpannableString(mTitle);
      if (!TextUtils.isEmpty(mTitleFontOverride)) {
        titleAsSpannable.setSpan(
            new TypefaceSpan(getActivity(), mTitleFontOverride), 0, titleAsSpannable.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      Preconditions.checkNotNull(getActivity().getSupportActionBar()).setTitle(titleAsSpannable);
      getActivity().getSupportActionBar().setDisplayShowTitleEnabled(true);
    } else {
      Preconditions.checkNotNull(getActivity().getSupportActionBar()).setTitle(null);
      getActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
  }

  /**
   * Same as setTitle, but the subtitle's display flag is never changed, only its text.
   */
  @Override
  public void setSubtitle(CharSequence subtitle, String font) {
    mSubtitle = subtitle;
    mSubtitleFontOverride = font;
    if (!TextUtils.isEmpty(mSubtitle)) {
      SpannableString subtitleAsSpannable = new SpannableString(mSubtitle);
      if (!TextUtils.isEmpty(mSubtitleFontOverride)) {
        subtitleAsSpannable.setSpan(
            new TypefaceSpan(getActivity(), mSubtitleFontOverride), 0, subtitleAsSpannable.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      Preconditions.checkNotNull(getActivity().getSupportActionBar()).setSubtitle(subtitleAsSpannable);
    } else {
      Preconditions.checkNotNull(getActivity().getSupportActionBar()).setSubtitle(null);
    }
  }

  /**
   * Scales the HSV value by 0.9, so 0.8 becomes 0.72; HSVToColor without an alpha argument returns
   * a fully opaque colour.
   */
  private static int darken(int color) {
    float[] hsv = new float[3];
    Color.colorToHSV(color, hsv);
    hsv[2] *= 0.9f; // value component
    return Color.HSVToColor(hsv);
  }

  /**
   * Posted to the decor view; it does nothing if the activity is gone or finishing, or below
   * Lollipop.
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void updateStatusBarColourIfSupported() {
      getActivity()
          .getWindow()
          .getDecorView()
            .postDelayed(
                new Runnable() {
                  @Override
                  public void run() {

                    if (getActivity() == null || (getActivity() != null && getActivity().isFinishing())) {
                      return;
                    }

                    boolean isDarkColour = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                      // Phones derive the status bar colour from the toolbar,
                      // tablets use black
                      int statusBarColour;
                      // On a phone with a dark bar the colour is darkened twice, so the value is
                      // scaled by 0.81; on a light bar it uses the fixed colour; tablets use
                      // black.
                      if (!isTablet(getActivity())) {
                        if (isDarkActionbar()) {
                          statusBarColour =
                              darken(darken(Color.parseColor(mToolbarColor)));
                        } else {
                          statusBarColour = mPinkStatusBarColour;
                          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            isDarkColour = true;
                          }
                        }
                      } else {
                        statusBarColour = Color.parseColor("#FF000000");
                      }

                      if (!mLastStatusBarColor.isPresent()) {
                        mLastStatusBarColor = Optional.of(0);
                      }

                      // ofArgb interpolates each ARGB channel; every frame sets the DrawerLayout
                      // status-bar background while the activity is alive.
                      ValueAnimator colorAnimation = ValueAnimator
                          .ofArgb(mLastStatusBarColor.get(), statusBarColour)
                          .setDuration(TRANSITION_DURATION);

                      colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                          if (getActivity() != null && !getActivity().isFinishing()) {
                            ((DrawerLayout) (getActivity()).findViewById(R.id.drawer_layout))
                                .setStatusBarBackgroundColor((Integer) animation.getAnimatedValue());
                          }
                        }
                      });

                      colorAnimation.start();

                      // Recorded right after start rather than at the end, so a following call
                      // animates from this target even if this animation is still running.
                      mLastStatusBarColor = Optional.of(statusBarColour);
                      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isDarkColour) {
                        View decor = getActivity().getWindow().getDecorView();
                        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                      } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        View decor = getActivity().getWindow().getDecorView();
                        decor.setSystemUiVisibility(0);
                      }
                    }
                  }
                }, 0);
  }

  /**
   * Assumes the title TextView is the toolbar's second child; a ClassCastException is swallowed,
   * but a missing toolbar or child still throws.
   */
  @Override
  public void setContentDescription(@NotNull CharSequence contentDescription) {
    try {
      ViewGroup toolbar = (ViewGroup) getActivity().findViewById(R.id.toolbar);
      TextView actionBarTitle = (TextView) toolbar.getChildAt(1);
      actionBarTitle.setContentDescription(contentDescription);
    } catch (ClassCastException ignored) {
      // Title view is not where expected; leave it unchanged
    }
  }

  @Override
  public void handleOnSaveInstanceState(Bundle outState) {
    super.handleOnSaveInstanceState(outState);

    outState.putString(STATE_TOP_BACK_GROUND_COLOR_STRING_KEY, mToolbarColor);
    outState.putString(STATE_SEPARATOR_COLOR_STRING_KEY, mSeparatorColorString);
    outState.putInt(STATE_HOME_BUTTON_ACTION_MODE_KEY, mHomeButtonActionMode.ordinal());
    outState.putCharSequence(STATE_TITLE_KEY, mTitle);
    outState.putString(STATE_TITLE_FONT_OVERRIDE_KEY, mTitleFontOverride);
    outState.putCharSequence(STATE_SUBTITLE_KEY, mSubtitle);
    outState.putString(STATE_SUBTITLE_FONT_OVERRIDE_KEY, mSubtitleFontOverride);
  }

  /**
   * An empty subtitle clears it and keeps the backgrounds; otherwise the text is uppercased with
   * the UK locale, wrapped in small font HTML, set with a fixed font, and switches to the fixed
   * light background.
   */
  @Deprecated
  @Override
  public void setSubtitle(String subtitle) {
    super.setSubtitle(subtitle);

    String subtitleHtml = null;
    if (!TextUtils.isEmpty(subtitle)) {
      subtitleHtml = subtitle.toUpperCase(Locale.UK);
      subtitleHtml = "<small>" + "<font color='#333333'>" + subtitleHtml + "</font></small>";
    }

    setSubtitle(
        subtitleHtml == null ? null : Html.fromHtml(subtitleHtml),
        "MillerDisplay-Roman");

    if (subtitleHtml != null) {
      configureActionbarBackgrounds("#FFFFF1E0", "#FF9E2F50");
    }
  }

  /**
   * Like the deprecated setSubtitle, but uses big HTML and applies the fixed backgrounds even when
   * the title is empty.
   */
  @Deprecated
  @Override
  public void setTitle(String title) {
    super.setTitle(title);

    String titleHtml = null;
    if (!TextUtils.isEmpty(title)) {
      titleHtml = title.toUpperCase(Locale.UK);
      titleHtml = "<big>" + "<font color='#333333'>" + titleHtml + "</font></big>";
    }

    setTitle(
        titleHtml == null ? null : Html.fromHtml(titleHtml),
        "MillerDisplay-Roman");

    configureActionbarBackgrounds("#FFFFF1E0", "#FF9E2F50");


  }

  /**
   * Progress 0 draws the menu icon and 1 draws the arrow; two fixed-duration animators share one
   * listener that feeds setProgress.
   */
  private class MenuArrowDrawable
      extends DrawerArrowDrawable {

    private final ValueAnimator mArrowToMenuAnimator;
    private final ValueAnimator mMenuToArrowAnimator;

    public MenuArrowDrawable(Context context) {
      super(context);

      ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          setProgress((float) animation.getAnimatedValue());
        }
      };
      mMenuToArrowAnimator = ValueAnimator.ofFloat(0f, 1f);
      mMenuToArrowAnimator.setDuration(TRANSITION_DURATION);
      mMenuToArrowAnimator.addUpdateListener(listener);
      mArrowToMenuAnimator = ValueAnimator.ofFloat(1f, 0f);
      mArrowToMenuAnimator.setDuration(TRANSITION_DURATION);
      mArrowToMenuAnimator.addUpdateListener(listener);
    }

    @Override
    public void setProgress(float progress) {
      // The mirror flips only at the endpoints, so frames in the middle keep the mirror of the
      // state they started from.
      if (progress >= 1) {
        setVerticalMirror(true);
      } else if (progress <= 0) {
        setVerticalMirror(false);
      }
      super.setProgress(progress);
    }

    public void animateDrawable(boolean isMenuToArrow) {

      // No-op if already at the target end, so repeated calls in the same mode don't replay the
      // animation.
      if ((isMenuToArrow && getProgress() >= 1) || (!isMenuToArrow && getProgress() <= 0)) {
        return;
      }
      ValueAnimator valueAnimator = isMenuToArrow ? mMenuToArrowAnimator : mArrowToMenuAnimator;
      // A running animator is jumped to its end and then restarted from its first value.
      if (valueAnimator.isRunning()) {
        valueAnimator.end();
      }
      valueAnimator.start();
    }
  }
}
