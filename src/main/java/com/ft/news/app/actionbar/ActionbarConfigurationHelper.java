package com.ft.news.app.actionbar;

import android.os.Bundle;
import android.view.Menu;

public interface ActionbarConfigurationHelper {

    /**
     * Implementations may save this mode by ordinal, so reordering or inserting constants changes
     * which mode a saved state restores to.
     */
    public enum HomeButtonActionMode {
        HOME_AS_DRAWER_INDICATOR_MODE, HOME_AS_UP_MODE
    }

    /**
     * Lets a component look up the helper from whatever hosts it.
     */
    public static interface ActionbarConfigurationHelperProvider {
        public ActionbarConfigurationHelper getActionbarConfigurationHelper();
    }

    /**
     * configure the title that appears on the action bar. The title is case
     * insensitive, it will be internally capitalized!
     * 
     * @param title
     */
    @Deprecated
    public void setTitle(String title);

    /**
     * The link is only stored here; getBackUpLink returns it unchanged, null included.
     */
    public void setBackUpLink(String url);

    public void setShoudlPushCommonItemsToTheOverflowMenu(boolean shoudlPush);

    /**
     * configure the subtitle that appears on the action bar.
     * 
     * @param subtitle
     */
    @Deprecated
    public void setSubtitle(String subtitle);

    @Deprecated
    public void configureHomeButton(HomeButtonActionMode mode);

    /**
     * To be called when the options menu is created. Common items are only
     * pushed to the overflow menu when the call does not come from a fragment.
     * 
     * @param menu
     * @param fromFragment
     */
    public void handleOnCreateOptionsMenu(Menu menu, boolean fromFragment);

    /**
     * Title, subtitle, back-up link and home button mode belong in the saved state.
     */
    public void handleOnSaveInstanceState(Bundle outState);

    public void handleOnRestoreInstanceState(Bundle savedState);

    public void handleOnDestroy();

    public String getBackUpLink();

}
