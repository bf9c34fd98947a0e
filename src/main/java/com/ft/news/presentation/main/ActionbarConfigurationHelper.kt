package com.ft.news.presentation.main

import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.ActionBar

/**
 * Configures the action bar of the news reader.
 */
interface ActionbarConfigurationHelper {
    /**
     * Colours arrive as strings. The top background colour is always required, but the separator
     * colour may be null.
     */
    fun configureActionbarBackgrounds(topBackGroundColorString: String?, separatorColorString: String?)

    /**
     * Configures how the home button behaves, as a drawer indicator or as an up button.
     */
    fun configureHomeButton(homeButtonActionMode: HomeButtonActionMode?)
    val isDarkActionbar: Boolean
    /**
     * Both the menu and the action bar may be null, so implementations must handle either being
     * absent.
     */
    fun handleOnCreateOptionsMenu(menu: Menu?, actionBar: ActionBar?, fromFragment: Boolean)
    fun setTitle(title: CharSequence?, fontOverride: String?)

    /**
     * Updates the actionbar subtitle given a string, and a font override.
     *
     * @param subtitle The string text used to update the subtitle UI component with.
     * @param fontOverride The path to a font, used to override the default font of the UI component.
     */
    fun setSubtitle(subtitle: CharSequence?, fontOverride: String?)
    fun setContentDescription(contentDescription: CharSequence?)
    /**
     * Passed to configureHomeButton to choose between the two behaviours.
     */
    enum class HomeButtonActionMode {
        HOME_AS_DRAWER_INDICATOR_MODE, HOME_AS_UP_MODE
    }

    /**
     * Restores the UI state from a saved bundle when the activity is recreated.
     */
    fun handleOnRestoreInstanceState(savedInstanceState: Bundle?)

    /**
     * Stores the UI state in the out-state bundle.
     *
     * @param outState A bundle given to this instance in order to save its contents.
     */
    fun handleOnSaveInstanceState(outState: Bundle?)

    /**
     * Callers can both read and replace this link, and it may be null.
     */
    fun getBackUpLink(): String?

    fun setBackUpLink(url: String?)
}
