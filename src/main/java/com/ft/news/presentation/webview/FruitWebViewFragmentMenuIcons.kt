/*
 * Refreshes the crossword menu from the fragment's flags. Three items swap between a cyan icon
 * when their flag is set and a gray one otherwise. Three text items are made bold when their flag
 * is active.
 */
package com.ft.news.presentation.webview

import android.view.Menu

import com.ft.news.R

internal fun FruitWebViewFragment.applyCrosswordMenuIcons(menu: Menu) {
    menu.findItem(R.id.menu_xwrds_list).setIcon(
        if (crosswordsListIconActive) R.drawable.ic_list_dark_cyan else R.drawable.ic_list_dark_gray
    )
    menu.findItem(R.id.menu_xwrds_clues).setIcon(
        if (crosswordsCluesIconActive) R.drawable.ic_visibility_dark_cyan else R.drawable.ic_visibility_dark_gray
    )
    menu.findItem(R.id.menu_xwrds_extra).setIcon(
        if (crosswordsExtraIconActive) R.drawable.ic_more_horiz_dark_cyan else R.drawable.ic_more_horiz_dark_gray
    )
    // Bolding happens only for a set flag, and nothing here turns a title back to normal.
    if (crosswordsCheckMenuActive) setMenuTitleBold(menu.findItem(R.id.menu_xwrds_check))
    if (crosswordsRevealMenuActive) setMenuTitleBold(menu.findItem(R.id.menu_xwrds_reveal))
    if (crosswordsClearMenuActive) setMenuTitleBold(menu.findItem(R.id.menu_xwrds_clear))
}
