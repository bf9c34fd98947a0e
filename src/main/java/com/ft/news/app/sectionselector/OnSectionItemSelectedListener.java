/*
 * Callback that receives the section item the user picked in the selector.
 */
package com.ft.news.app.sectionselector;

public interface OnSectionItemSelectedListener {
	void onSectionItemSelected(SectionItemDataAccessObject dao);
}
