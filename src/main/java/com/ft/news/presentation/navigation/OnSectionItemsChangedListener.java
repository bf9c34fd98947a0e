/*
 * Callback that receives the whole list of section items after it changes.
 */
package com.ft.news.presentation.navigation;

import java.util.List;

public interface OnSectionItemsChangedListener {

    void onSectionItemsChanged(final List<SectionItemDataAccessObject> menuItems);
}
