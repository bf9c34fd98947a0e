package com.ft.news.presentation.main

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.ft.news.R
import com.ft.news.databinding.MainActivityLayoutBinding
import com.ft.news.databinding.RefreshProgressWheelBinding
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.domain.policyengine.isPullToRefreshEnabled
import com.ft.news.domain.structure.StructureManager
import com.ft.news.presentation.main.ActionbarConfigurationHelper.HomeButtonActionMode
import com.ft.news.presentation.webview.PullToReRefreshApi
import com.ft.news.shared.misc.TypefaceSpan
import com.ft.news.shared.threading.ThreadingUtils
import com.ft.news.shared.utils.ColorFilterUtil
import com.google.common.base.Optional
import com.google.common.base.Preconditions
import com.google.common.base.Supplier
import com.google.common.base.Suppliers

import java.util.ArrayList

/**
 * Drives the actionbar appearance: background and separator colours, home indicator, title and
 * subtitle, menu icon tints and status bar colour, and saves and restores them. All icon tints
 * derive from the stored toolbar colour string.
 */
class ActionbarConfigurationHelperImpl(
    activity: AppCompatActivity,
    private val mainActivityBinding: MainActivityLayoutBinding,
    drawerToggle: ActionBarDrawerToggle,
    structureManager: StructureManager?,
    policyEngineHelper: PolicyEngineHelper,
) : ActionbarConfigurationHelper {
    private val mStructureManager: StructureManager
    private val mActivity: AppCompatActivity
    private val mDrawerToggle: ActionBarDrawerToggle
    private val mPolicyEngineHelper: PolicyEngineHelper

    // The drawable that represents the toolbar color. We have to save this because when we
    // animate between theme colors, we use this drawable as the starting point.
    private var mToolbarColorDrawable: Optional<Drawable>

    // How HOME is configured.
    private var mHomeButtonActionMode: ActionbarConfigurationHelper.HomeButtonActionMode

    // The HOME_AS_UP url.
    private var mHomeAsUpLink: String? = null


    // The actionbar's subtitle.
    private var mSubtitle: CharSequence? = null

    // The font override which should be used to generate the action bar subtitle. When null (or
    // unspecified), the system font is used instead.
    private var mSubtitleFontOverride: String? = null

    private var progressWheelBinding: RefreshProgressWheelBinding

    // The color to be used for the separator.
    private var mSeparatorColorString: String

    // The toolbar color (effectively the top background of the page/narrow action bar).
    private var mToolbarColor: String

    // The last status bar colour, used as the start of the next colour animation.
    private var mLastStatusBarColor: Optional<Int>

    // The actionbar's title.
    private var mTitle: CharSequence? = null

    // The font override which should be used to generate the action bar title. When null (or
    // unspecified), the system font is used instead.
    private var mTitleFontOverride: String? = null


    /**
     * The home button mode stored with the instance state. It is not changed after construction.
     */
    private val mHomeAsUpMode: HomeButtonActionMode

    /**
     * The menu/arrow drawable used as the home-as-up indicator, created on first use.
     */
    private val mMenuArrowDrawable: Supplier<MenuArrowDrawable>


    init {
        mStructureManager = checkNotNullOrEmpty(structureManager)
        mActivity = checkNotNullOrEmpty(activity)
        mDrawerToggle = checkNotNullOrEmpty(drawerToggle)
        mToolbarColorDrawable = Optional.absent()
        mHomeButtonActionMode = HomeButtonActionMode.HOME_AS_DRAWER_INDICATOR_MODE
        // The color to be used for the separator.
        mSeparatorColorString = "#00000000"
        // The color of the top back ground.
        mToolbarColor = "#00000000"
        mLastStatusBarColor = Optional.absent()
        mHomeAsUpMode = HomeButtonActionMode.HOME_AS_DRAWER_INDICATOR_MODE
        // Memoized, so the drawable is created on the first get() and the same instance is reused
        // for every animation and colour change.
        mMenuArrowDrawable = Suppliers.memoize { MenuArrowDrawable(mActivity) }

        mPolicyEngineHelper = checkNotNullOrEmpty(policyEngineHelper)
        // Inflated without a parent. Only its progress wheel drawable is tinted here.
        progressWheelBinding = RefreshProgressWheelBinding.inflate(mActivity.layoutInflater)
    }

    // ---------------- Action Bar Controls -----------------

    override fun handleOnCreateOptionsMenu(
        menu: Menu?,
        actionBar: ActionBar?,
        fromFragment: Boolean,
    ) {
        // Tint the menu icons so that they contrast with the actionbar colour.
        if (menu != null) {
            for (index in 0 until menu.size()) {
                val drawable = menu.getItem(index).icon
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val blendModeColorFilter =
                        if (isDarkActionbar) BlendModeColorFilter(
                            LIGHT_ICON_COLOR,
                            BlendMode.SRC_ATOP
                        ) else BlendModeColorFilter(
                            DARK_ICON_COLOR, BlendMode.SRC_ATOP
                        )
                    if (drawable != null) {
                        drawable.colorFilter = blendModeColorFilter
                    }
                } else {
                    ColorFilterUtil.setColorFilter(
                        drawable,
                        if (isDarkActionbar) LIGHT_ICON_COLOR else DARK_ICON_COLOR,
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            }
            val activity = mActivity
            if (!activity.isFinishing) {
                val overflowMenuDescription = activity.resources.getString(R.string.abc_action_menu_overflow_description)
                val view = activity.window.decorView
                val decorView = view as ViewGroup
                // Tint the overflow button, found by its content description, once it has been laid out.
                view.postDelayed({
                    val arrayList: ArrayList<View> = ArrayList()
                    decorView.findViewsWithText(arrayList, overflowMenuDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
                    if (arrayList.isEmpty()) {
                        return@postDelayed
                    }
                    val porterDuffColorFilter =
                        PorterDuffColorFilter(
                            if (isDarkActionbar) LIGHT_ICON_COLOR else DARK_ICON_COLOR,
                            PorterDuff.Mode.SRC_ATOP
                        )
                    val view2 = arrayList[0] as ImageView
                    view2.setColorFilter(porterDuffColorFilter)
                }, 1L)

                // Find the state of the overflow menu (and whether there are refresh items).
                var hasOverflow = false
                for (j in 0 until menu.size()) {
                    // An item counts as overflow when it is visible and is neither of the two
                    // refresh items.
                    if (!(!menu.getItem(j).isVisible || menu.getItem(j).itemId == R.id.menu_refresh || menu.getItem(j).itemId == R.id.menu_refresh_active)) {
                        hasOverflow = true
                    }
                }
                val refreshItem = menu.findItem(R.id.menu_refresh)
                val refreshActiveItem = menu.findItem(R.id.menu_refresh_active)
                // Determine if we need to hide the "refresh" buttons.
                val hideRefreshButton = !isTablet(
                    activity
                ) && hasOverflow || isCrosswords(
                    menu
                ) || mPolicyEngineHelper.isPullToRefreshEnabled() && PullToReRefreshApi.Companion.isSupported(activity)
                // Kotlin's && binds tighter than ||, so refresh is hidden when a phone has other
                // visible items, when the crosswords item is visible, or when pull-to-refresh is
                // both enabled and supported.
                if (hideRefreshButton) {
                    // The refresh item has distinct idle and active versions. We need to hide both.
                    refreshItem?.isVisible = false
                    refreshActiveItem?.isVisible = false
                } else if (refreshItem != null) {
                    // (re)adjust the spinner/refresh icon & ensure both are visible/matched with the theme
                    if (mStructureManager.isStructureUpdating) {
                        // While the structure is updating, the active item is shown and the idle
                        // one hidden, and the reverse once it is done. Visibility is only written
                        // when it differs.
                        if (!refreshActiveItem.isVisible) {
                            refreshActiveItem.isVisible = true
                        }
                        if (refreshItem.isVisible) {
                            refreshItem.isVisible = false
                        }
                        if (isDarkActionbar) {
                            // The spinner is tinted with MULTIPLY rather than SRC_ATOP, so its own
                            // shading stays visible.
                            ColorFilterUtil.setColorFilter(
                                progressWheelBinding.refreshWheel.indeterminateDrawable,
                                LIGHT_ICON_COLOR,
                                PorterDuff.Mode.MULTIPLY
                            )
                        } else {
                            ColorFilterUtil.setColorFilter(
                                progressWheelBinding.refreshWheel.indeterminateDrawable,
                                DARK_ICON_COLOR,
                                PorterDuff.Mode.MULTIPLY
                            )
                        }
                    } else {
                        if (refreshActiveItem.isVisible) {
                            refreshActiveItem.isVisible = false
                        }
                        if (!refreshItem.isVisible) {
                            refreshItem.isVisible = true
                        }
                    }
                }
            }
        }
    }

    private fun isCrosswords(menu: Menu): Boolean {
        val item = menu.findItem(R.id.menu_xwrds_extra)
        return item != null && item.isVisible
    }

    override val isDarkActionbar: Boolean
        get() {
            val hsv = floatArrayOf(0.0f, 0.0f, 0.0f)
            Color.colorToHSV(Color.parseColor(Preconditions.checkNotNull(mToolbarColor)), hsv)
            // Only the HSV value decides darkness, and alpha is ignored: white (value 1.0) is
            // light, while #E0E0E0 (value about 0.88) already counts as dark. The initial
            // "#00000000" has value 0, so it is dark.
            return hsv[2] < 0.9
        }

    override fun handleOnRestoreInstanceState(savedInstanceState: Bundle?) {
        // Preconditions
        ThreadingUtils.ensureOnUiThreadOrThrow()

        // Restore the back up link.
        setBackUpLink(
            (if (savedInstanceState != null) savedInstanceState.getString(STATE_HOME_AS_UP_URL, null) else null))

        // Now restore the action bar settings based on their types.
        configureActionbarBackgrounds(
            (if (savedInstanceState != null) savedInstanceState.getString("mToolbarColor") else null)!!,
            savedInstanceState!!.getString("mSeparatorColorString")!!
        )
        // The saved int is an ordinal, so this depends on the enum keeping the same order between
        // save and restore. Backgrounds are restored first because the icon colour set here comes
        // from isDarkActionbar, which reads mToolbarColor.
        configureHomeButton(
            HomeButtonActionMode.entries[savedInstanceState.getInt("mHomeButtonActionMode")]
        )
        setTitle(savedInstanceState.getCharSequence("mTitle"), savedInstanceState.getString("mTitleFontOverride"))
        setSubtitle(
            savedInstanceState.getCharSequence("mSubtitle"),
            savedInstanceState.getString("mSubtitleFontOverride")
        )
    }

    override fun configureActionbarBackgrounds(topBackGroundColorString: String?, separatorColorString: String?) {

        // Preconditions
        checkNotNullOrEmpty(mActivity)
        // A null or empty top colour throws IllegalArgumentException before any state changes. A
        // null separator keeps the previous separator colour.
        checkNotNullOrEmpty(topBackGroundColorString)

        if (topBackGroundColorString != null) {
            mToolbarColor = topBackGroundColorString
        }
        if (separatorColorString != null) {
            mSeparatorColorString = separatorColorString
        }

        // Capture the existing toolbar color drawable and create the full toolbar drawable
        val toolbarDrawable =
            ContextCompat.getDrawable(mActivity, R.drawable.bg_actionbar_drawable_template)

        // The template must be a LayerDrawable that has the actionbar_core_layer and
        // actionbar_separator_layer ids. Any other drawable fails this cast.
        val layerDrawable: LayerDrawable = toolbarDrawable as LayerDrawable

        // Without a previous toolbar colour, the transition starts from the new colour.
        if (!mToolbarColorDrawable.isPresent) {
            mToolbarColorDrawable = Optional.of(ColorDrawable(Color.parseColor(mToolbarColor)))
        }

        // Set the actionbar to have a transition between the old toolbar color and new one.
        val topDrawable = ColorDrawable(Color.parseColor(mToolbarColor))
        // The previous colour drawable must be read before it is replaced on the next line. Each
        // call therefore fades from the last colour to the new one, and the new drawable becomes
        // the start of the following transition.
        val transitionDrawable =
            TransitionDrawable(arrayOf<Drawable>(mToolbarColorDrawable.get(), topDrawable))
        mToolbarColorDrawable = Optional.of(topDrawable)
        Preconditions.checkNotNull(layerDrawable)
            .setDrawableByLayerId(R.id.actionbar_core_layer, transitionDrawable)
        transitionDrawable.startTransition(TRANSITION_DURATION)


        // Update the separator color, falling back to a darkened toolbar color.
        val colorInt =
            if (TextUtils.isEmpty(mSeparatorColorString)) darken(
                Color.parseColor(
                    mToolbarColor
                )
            ) else try {
                Color.parseColor(mSeparatorColorString)
            } catch (unused: IllegalArgumentException) {
                // An unparseable separator string falls back to the darkened toolbar colour, the
                // same as an empty one. An unparseable toolbar colour still throws.
                darken(Color.parseColor(mToolbarColor))
            }
        val separator: Drawable = ColorDrawable(colorInt)
        layerDrawable.setDrawableByLayerId(R.id.actionbar_separator_layer, separator)

        // Actually update the actionbar.
        val actionBar = mActivity.supportActionBar
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(layerDrawable)
        }
        // Runs after the backgrounds so the status bar colour is derived from the toolbar colour
        // just stored.
        updateStatusBarColourIfSupported()
    }

    /**
     * A null mode keeps the current mode. The drawer indicator is switched off on every call, so
     * the menu/arrow drawable is always the one shown.
     */
    override fun configureHomeButton(homeButtonActionMode: HomeButtonActionMode?) {
        // Disable the drawer indicator so that the menu arrow drawable below is shown instead.
        mDrawerToggle.isDrawerIndicatorEnabled = false

        // Use the menu arrow drawable as the home button indicator.
        mDrawerToggle.setHomeAsUpIndicator(mMenuArrowDrawable.get())


        // Update the internal state if it changed.
        if (homeButtonActionMode != null) {
            mHomeButtonActionMode = homeButtonActionMode
        }


        when (mHomeButtonActionMode) {
            // HOME BUTTON AS UP MODE
            HomeButtonActionMode.HOME_AS_UP_MODE ->
                // Animate to the back arrow.
                mMenuArrowDrawable.get().animateDrawable(true)

            // HOME BUTTON AS DRAWER TOGGLE MODE.
            HomeButtonActionMode.HOME_AS_DRAWER_INDICATOR_MODE ->
                // Animate to the drawer indicator.
                mMenuArrowDrawable.get().animateDrawable(false)
        }

        // Colour the icon so that it contrasts with the actionbar.
        mMenuArrowDrawable.get().setColor(
            if (isDarkActionbar) LIGHT_ICON_COLOR else DARK_ICON_COLOR)
    }

    /**
     * The values are stored even when empty so that save/restore reproduces the same state. An
     * empty title hides the title area rather than showing blank text.
     */
    override fun setTitle(title: CharSequence?, fontOverride: String?) {
        // Hold onto these values so that they can be saved and restored.
        mTitle = title
        mTitleFontOverride = fontOverride

        // Update the action bar title if there is one;
        // otherwise clear and hide it.
        if (!TextUtils.isEmpty(title)) {
            // Generate the TITLE.
            val titleSpannable: SpannableString = SpannableString(mTitle)
            // The font span covers the whole title. An empty or null override leaves the system
            // font.
            if (!TextUtils.isEmpty(mTitleFontOverride)) {
                titleSpannable.setSpan(
                    TypefaceSpan(mActivity, mTitleFontOverride),
                    0, titleSpannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // Assign the new TITLE to the ActionBar.
            val actionBar = mActivity.supportActionBar
            if (actionBar != null) {
                actionBar.title = titleSpannable
            }
            val actionBar1 = mActivity.supportActionBar
            actionBar1?.setDisplayShowTitleEnabled(true)
        } else {
            val actionBar = mActivity.supportActionBar
            if (actionBar != null) {
                actionBar.title = null
            }
            val actionBar1 = mActivity.supportActionBar
            actionBar1?.setDisplayShowTitleEnabled(false)
        }
    }

    override fun setSubtitle(subtitle: CharSequence?, fontOverride: String?) {
        // Hold onto these values so that they can be saved and restored.
        mSubtitle = subtitle
        mSubtitleFontOverride = fontOverride

        // Update the action bar subtitle if there is one;
        // otherwise clear it.
        if (!TextUtils.isEmpty(subtitle)) {
            // Generate the SUBTITLE.
            val subtitleSpannable: SpannableString = SpannableString(mSubtitle)
            // As with the title, the span covers the whole subtitle, and an empty override keeps
            // the system font.
            if (!TextUtils.isEmpty(mSubtitleFontOverride)) {
                subtitleSpannable.setSpan(
                    TypefaceSpan(mActivity, mSubtitleFontOverride),
                    0,
                    subtitleSpannable.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // Assign the new SUBTITLE to the ActionBar.
            val actionBar = mActivity.supportActionBar
            if (actionBar != null) {
                actionBar.subtitle = subtitleSpannable
            }
        } else {
            val actionBar = mActivity.supportActionBar
            if (actionBar != null) {
                actionBar.subtitle = null
            }
        }
    }

    /*
    Animates the status bar colour towards a darkened toolbar colour (black on tablets) and
    sets the status bar icon appearance to contrast with the actionbar.
    */
    private fun updateStatusBarColourIfSupported() {
        // Posted so it runs after the current message, and skipped if the activity began finishing
        // in between.
        mActivity.window.decorView.postDelayed({
            // Preconditions
            if (mActivity.isFinishing) {
                return@postDelayed
            }

            // Setup
            val statusBarColor: Int
            val isLightStatusBar: Boolean
            if (!isTablet(mActivity)) {
                // On phones a dark toolbar is darkened twice (value × 0.81) and a light one once
                // (value × 0.9). For example, a toolbar with value 0.5 gives a status bar with
                // value 0.405.
                statusBarColor =
                    if (isDarkActionbar) darken(
                        darken(
                            Color.parseColor(
                                mToolbarColor
                            )
                        )
                    ) else darken(Color.parseColor(mToolbarColor))
                isLightStatusBar = !isDarkActionbar
            } else {
                // Tablets always get an opaque black status bar, whatever the toolbar colour.
                statusBarColor = Color.parseColor("#FF000000")
                isLightStatusBar = false
            }


            // Colour (animated from the last status bar colour)
            if (!mLastStatusBarColor.isPresent) {
                // With no earlier status bar colour, the first animation starts from 0, which is
                // fully transparent black.
                mLastStatusBarColor = Optional.of(0)
            }
            val statusBarColorAnimation =
                ValueAnimator.ofArgb(mLastStatusBarColor.get(), statusBarColor)
                    .setDuration(TRANSITION_DURATION.toLong())
            statusBarColorAnimation.addUpdateListener { valueAnimator ->
                if (mActivity.isFinishing) {
                    // Abort if we're finishing.
                    return@addUpdateListener
                }
                val drawerLayout = mainActivityBinding.drawerLayout
                drawerLayout.setStatusBarBackgroundColor(valueAnimator.animatedValue as Int)
            }
            statusBarColorAnimation.start()
            // This stores the target colour, not the currently animated one. A call that lands
            // mid-animation starts from the previous target.
            mLastStatusBarColor = Optional.of(statusBarColor)

            // Icons
            val window = mActivity.window
            val windowInsetsController =
                WindowInsetsControllerCompat(window, window.decorView)
            // The icon appearance follows isDarkActionbar on tablets too. isLightStatusBar only
            // decides the window colour below.
            windowInsetsController.setAppearanceLightStatusBars(!isDarkActionbar)

            if (isLightStatusBar && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Almost fully transparent colour for light status bars.
                window.statusBarColor = 8
            } else {
                window.statusBarColor = Color.TRANSPARENT
            }
        }, 0)
    }

    override fun setContentDescription(contentDescription: CharSequence?) {
        // The description goes on the toolbar's child at index 1, so the toolbar must have at
        // least two children.
        val view = mainActivityBinding.toolbar.getChildAt(1)
        view.contentDescription = contentDescription
    }

    override fun getBackUpLink(): String? {
        return mHomeAsUpLink
    }

    /**
     * Throws when called off the UI thread. A null url clears the link.
     */
    override fun setBackUpLink(url: String?) {
        // Preconditions
        ThreadingUtils.ensureOnUiThreadOrThrow()

        // Update our URL.
        mHomeAsUpLink = url
    }

    override fun handleOnSaveInstanceState(outState: Bundle?) {
        // Preconditions
        ThreadingUtils.ensureOnUiThreadOrThrow()

        // Retain properties.
        outState?.putString(STATE_HOME_AS_UP_URL, mHomeAsUpLink)

        // Retain structural values.
        outState?.putInt(STATE_HOME_BUTTON_MODE, mHomeAsUpMode.ordinal)
        // These literal keys must match the ones read in handleOnRestoreInstanceState. The
        // companion constants hold the same strings.
        outState?.putString("mToolbarColor", mToolbarColor)
        outState?.putString("mSeparatorColorString", mSeparatorColorString)
        outState?.putInt("mHomeButtonActionMode", mHomeButtonActionMode.ordinal)
        outState?.putCharSequence("mTitle", mTitle)
        outState?.putString("mTitleFontOverride", mTitleFontOverride)
        outState?.putCharSequence("mSubtitle", mSubtitle)
        outState?.putString("mSubtitleFontOverride", mSubtitleFontOverride)
    }

    companion object {
        private val DARK_ICON_COLOR: Int = Color.parseColor("#FF202020")
        private val LIGHT_ICON_COLOR: Int = Color.parseColor("#FFFFFFFF")

        private const val STATE_SUBTITLE_FONT_OVERRIDE_KEY = "mSubtitleFontOverride"
        private const val STATE_SUBTITLE_KEY = "mSubtitle"
        private const val STATE_TITLE_FONT_OVERRIDE_KEY = "mTitleFontOverride"
        private const val STATE_TITLE_KEY = "mTitle"
        private const val STATE_HOME_BUTTON_ACTION_MODE_KEY = "mHomeButtonActionMode"
        private const val STATE_SEPARATOR_COLOR_STRING_KEY = "mSeparatorColorString"
        private const val STATE_TOP_BACK_GROUND_COLOR_STRING_KEY = "mToolbarColor"
        private val STATE_HOME_AS_UP_URL =
            MainActivity::class.java.name + ".STATE_HOME_AS_UP_URL"
        private val STATE_HOME_BUTTON_MODE =
            MainActivity::class.java.name + ".STATE_HOME_BUTTON_MODE"

        // Duration of the toolbar and status bar colour transitions, in milliseconds.
        private const val TRANSITION_DURATION = 250

        // Throws IllegalArgumentException for null or empty character sequences.
        protected fun <T> checkNotNullOrEmpty(toNotNull: T?): T {
            require(!(toNotNull == null || (toNotNull is CharSequence) && TextUtils.isEmpty(
                toNotNull as CharSequence?
            )))
            // This cannot fail after require. It only turns T? into T.
            return Preconditions.checkNotNull(toNotNull)
        }


        private fun isTablet(context: Context): Boolean {
            // Only xlarge screens count as tablets. Large screens are treated as phones.
            return (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE
        }

        /**
         * Multiplies the HSV value by 0.9, so white (value 1.0) becomes a light grey with value
         * 0.9, and black stays black.
         */
        private fun darken(color: Int): Int {
            val colorHsv = FloatArray(3)
            Color.colorToHSV(color, colorHsv)
            // Reduce the brightness (value) by 10%.
            colorHsv[2] = colorHsv[2] * 0.9f
            return Color.HSVToColor(colorHsv)
        }
    }
}
