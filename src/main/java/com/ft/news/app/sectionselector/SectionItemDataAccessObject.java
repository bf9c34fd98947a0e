/*
 * Holds one selector section: a title, a URL that alone defines identity, a special-report flag, a
 * resolved text colour and an optional list of child sections. The second constructor maps a
 * web-app colour name onto one of the fixed colours. The class is Serializable so lists of these
 * items can be stored in a Bundle.
 */
package com.ft.news.app.sectionselector;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SectionItemDataAccessObject implements Serializable {	
	/**
	 * Children are copied into this list at construction and exposed only through an unmodifiable
	 * view, so a null or empty argument simply leaves it empty.
	 */
	private final List<SectionItemDataAccessObject> mChildren = new ArrayList<SectionItemDataAccessObject>();	
	private final String mTitle;
	private final String mUrl;
	private final boolean mSpecialReport;
	private final int mTextColor;
	
	private static final int COLOR_DEFAULT = Color.WHITE;
	private static final int COLOR_BLUE = Color.parseColor("#FF77CBFF");
	private static final int COLOR_GREEN = Color.parseColor("#FFBEDD09");
	private static final int COLOR_PURPLE = Color.parseColor("#FFDB84FB");
	private static final int COLOR_RED = Color.parseColor("#FFFF5B5B");
	
	public SectionItemDataAccessObject(String title, String url, boolean specialReport, int textColor, List<SectionItemDataAccessObject> children) {
		mTitle = title;
		mUrl = url;
		mSpecialReport = specialReport;
		mTextColor = textColor;
		
		if (children != null && !children.isEmpty()) {
			mChildren.addAll(children);
		}
	}

	public SectionItemDataAccessObject(String title, String url, boolean specialReport, String webAppTextColor, List<SectionItemDataAccessObject> children) {
		mTitle = title;
		mUrl = url;
		mSpecialReport = specialReport;
		
		if (children != null && !children.isEmpty()) {
			mChildren.addAll(children);
		}
		
		// A null or empty name and any unrecognised name both fall back to white; matching is
		// exact and case-sensitive.
		if (TextUtils.isEmpty(webAppTextColor)) {
			mTextColor = COLOR_DEFAULT;
		} else if (webAppTextColor.equals("lightpurple")) {
			mTextColor = COLOR_PURPLE;
		} else if (webAppTextColor.equals("lightblue")) {
			mTextColor = COLOR_BLUE;
		} else if (webAppTextColor.equals("lightgreen")) {
			mTextColor = COLOR_GREEN;
		} else if (webAppTextColor.equals("lightred")) {
			mTextColor = COLOR_RED;
		} else {
			mTextColor = COLOR_DEFAULT;
		}
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof SectionItemDataAccessObject)) {
			return false;
		}
		SectionItemDataAccessObject other = (SectionItemDataAccessObject) obj;
		// Only the URL is compared, so items with the same URL but different titles or children
		// are equal, and two null URLs count as equal too.
		if (mUrl == null) {
			if (other.mUrl != null) {
				return false;
			}
		} else if (!mUrl.equals(other.mUrl)) {
			return false;
		}
		
		return true;
	}

	public List<SectionItemDataAccessObject> getChildren() {
		return Collections.unmodifiableList(mChildren);
	}
	
	public int getTextColor() {
		return mTextColor;
	}
	
	public String getTitle() {
		return mTitle;
	}

	public String getUrl() {
		return mUrl;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Matches equals by hashing only the URL: a null URL gives 31, otherwise the result is 31
		// plus the URL's hash.
		result = prime * result + ((mUrl == null) ? 0 : mUrl.hashCode());
		return result;
	}
	
	public boolean isSpecialReport() {
		return mSpecialReport;
	}
}
