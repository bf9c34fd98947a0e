/*
 * Drawer toggle that lets the web view contribute to the options menu only while the navigation
 * drawer is closed. It rebuilds the menu on each change and tracks open and close events.
 */
package com.ft.news.presentation.main

import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.UIEvent
import com.ft.spoor.client.event.ViewEvent

class MainActivityDrawerToggle(
    private val activity: MainActivity,
    layout: DrawerLayout,
    openDrawerContentDescRes: Int,
    closeDrawerContentDescRes: Int
) : ActionBarDrawerToggle(
    activity,
    layout,
    openDrawerContentDescRes,
    closeDrawerContentDescRes
) {
    override fun onDrawerClosed(drawerView: View) {
        super.onDrawerClosed(drawerView)
        // webView may be null, in which case only the menu is invalidated.
        activity.webView?.setHasOptionsMenu(true)
        activity.invalidateOptionsMenu()
        Spoor.track(UIEvent(category = "navigation-drawer", action = "close", rootId = "cf30b272-c4af-492c-82e9-769971034542"))
    }

    override fun onDrawerOpened(drawerView: View) {
        super.onDrawerOpened(drawerView)
        activity.webView?.setHasOptionsMenu(false)
        activity.invalidateOptionsMenu()
        // Opening also dismisses any overlays shown by the web app.
        activity.webView?.dismissWebAppOverlays()
        Spoor.track(ViewEvent("navigation-drawer"))
        // The subscribe view event is sent only when the subscribe menu item is visible at the
        // moment of opening.
        if (activity.binding.navHeaderView.menuSubscribe.visibility == View.VISIBLE)
            Spoor.track(ViewEvent("menu-subscribe"))
    }
}
