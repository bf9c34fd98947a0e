package com.ft.news.presentation.navigation;

import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

final class Utility {

    private Utility() {
        // Cannot be used
    }

    /**
     * Checks the current thread is the UI thread.
     */
    static protected void ensureOnUiThread() {
        Looper mainLooper = Looper.getMainLooper();
        // myLooper() is null on threads without a looper. equals(null) is false, so those threads
        // throw too.
        Looper myLooper = Looper.myLooper();
        if (!mainLooper.equals(myLooper)) {
            throw new IllegalStateException("Must be called on the UI thread");
        }
    }

    /**
     * Determines whether the whole menu has no icons.
     *
     * @param menu the menu
     * @return true if LHS icons should not be shown in the UI
     */
    static protected boolean areAllItemsIconless(Menu menu) {
        // Indicates if the menu has no icons on the LHS
        boolean areAllItemsIconless = true;
        // Stops at the first item that has an icon. An empty menu counts as iconless.
        for (int i = 0; i < menu.size(); ++i) {
            areAllItemsIconless = areAllItemsIconless(menu.getItem(i));
            if (!areAllItemsIconless) {
                break;
            }
        }

        return areAllItemsIconless;
    }

    /**
     * An item with a submenu is judged by its children only; its own icon is not checked.
     */
    private static boolean areAllItemsIconless(MenuItem menuItem) {
        if (menuItem.hasSubMenu()) {
            return areAllItemsIconless(menuItem.getSubMenu());
        } else {
            return (null == menuItem.getIcon());
        }
    }
}
