package com.ft.news.presentation.actionbar;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;

/**
 * Action bar setup done for an activity. The activity forwards its save, restore, options-menu and
 * destroy callbacks here.
 */
public interface ActionbarConfigurationHelper {

    /**
     * Interface implemented by Activities wishing to provide instances of ActionbarConfigurationHelper to other components
     * such as Fragments.
     */
    interface ActionbarConfigurationHelperProvider {

        /**
         * Returns a (dedicated) ActionbarConfigurationHelper instance.
         *
         * @return the helper instance
         */
        public ActionbarConfigurationHelper getActionbarConfigurationHelper();

    }

    /**
     * Constant order matters. The implementation saves and restores this mode by ordinal, so
     * reordering constants changes which mode a saved state restores to.
     */
    public enum HomeButtonActionMode {
        HOME_AS_DRAWER_INDICATOR_MODE,
        HOME_AS_UP_MODE
    }

    /**
     * Save State for activity.
     *
     * @param outState Bundle to save to.
     */
    public void handleOnSaveInstanceState(Bundle outState);

    /**
     * Reads back the keys written by handleOnSaveInstanceState.
     */
    public void handleOnRestoreInstanceState(Bundle savedInstanceState);

    public void handleOnCreateOptionsMenu(Menu menu, ActionBar actionBar, boolean parentActivityHasHandledDrawerAction);

    /**
     * After this the helper holds no activity, so title and subtitle calls must not follow.
     */
    public void handleOnDestroy();

    /**
     * Change the configuration of the home button.
     *
     * @param homeButtonActionMode
     * @deprecated this method is no longer supported.
     */
    @Deprecated
    public void configureHomeButton(HomeButtonActionMode homeButtonActionMode);

    @Deprecated
    public void setSubtitle(String subTitleString);

    @Deprecated
    void setTitle(String titleString);

    public void setBackUpLink(String url);

    public String getBackUpLink();

    public void setShouldPushCommonItemsToTheOverflowMenu(boolean shouldPush);

}
