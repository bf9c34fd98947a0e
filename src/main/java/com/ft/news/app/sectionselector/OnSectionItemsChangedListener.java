/*
 * Callback that delivers a complete replacement list of section items.
 */
package com.ft.news.app.sectionselector;

import java.util.List;

public interface OnSectionItemsChangedListener {
	void onSectionItemsChanged(List<SectionItemDataAccessObject> daos);
}
