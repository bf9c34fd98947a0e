/*
 * Extends the action bar helper contract with background colour setup from hex strings, a dark-bar
 * query, title and subtitle setters taking a CharSequence plus a format string, and a content
 * description that must not be null.
 */
package com.ft.news.presentation.actionbar;

import org.jetbrains.annotations.NotNull;

public interface ActionbarConfigurationHelperV2 extends ActionbarConfigurationHelper {

    /**
     * Update the background colours of the actionbar components.
     *
     * @param backgroundHexColor
     * @param secondaryHexColorArray
     */
    void configureActionbarBackgrounds(String backgroundHexColor, String secondaryHexColorArray);

    /**
     * Redeclared here without the deprecation marker.
     */
    @Override
    public void configureHomeButton(HomeButtonActionMode homeButtonActionMode);

    boolean isDarkActionbar();

    void setSubtitle(CharSequence subTitleString, String format);

    void setTitle(CharSequence titleString, String format);

    void setContentDescription(@NotNull CharSequence contentDescription);
}
