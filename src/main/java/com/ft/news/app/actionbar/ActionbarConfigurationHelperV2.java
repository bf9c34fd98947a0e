/*
 * Extends the action bar contract with a title and subtitle that each take an icon URL, a home
 * icon choice, background images for the main and split bars, and a query for whether the bar is
 * dark.
 */
package com.ft.news.app.actionbar;

public interface ActionbarConfigurationHelperV2 extends ActionbarConfigurationHelper {
    enum HomeIconMode {
        DISPLAY_NONE, DISPLAY_TEXTURED_SQUARE_ICON
    };

    enum SplitModeBackgroundMode {
        BLACK, PATTERN
    };

    public void setTitle(CharSequence title, String iconURL);

    public void setSubtitle(CharSequence subtitle, String iconURL);

    public void configureHomeButton(HomeIconMode homeIcon, HomeButtonActionMode homeMode);

    public void configureActionbarsBackgrounds(String actionbarBackground,
            String splitbarBackground, SplitModeBackgroundMode splitMode);

    public boolean isDarkActionbar();
}
