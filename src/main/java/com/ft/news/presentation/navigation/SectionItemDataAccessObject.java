/*
 * Holds one navigation section: a title, a URL, a text colour mapped from a named colour string,
 * and child sections of the same type. Equality and hashing use only the URL, so items with the
 * same URL are equal even when their titles or children differ, and two null URLs are equal. The
 * whole tree can be serialized because the children are kept in an ArrayList of this type.
 */
package com.ft.news.presentation.navigation;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SectionItemDataAccessObject implements Serializable {

    /**
     * getTextColor returns this for an empty or unrecognised colour name.
     */
    private static final int COLOR_DEFAULT = -1;

    private static final int COLOR_BLUE = Color.parseColor("#FF77CBFF");
    private static final int COLOR_GREEN = Color.parseColor("#FFBEDD09");
    private static final int COLOR_PURPLE = Color.parseColor("#FFDB84FB");
    private static final int COLOR_RED = Color.parseColor("#FFFF5B5B");

    private final String mTitle;
    private final String mUrl;
    private final int mTextColor;

    /**
     * The constructor copies the given items into this list, so later changes to the caller's list
     * do not affect this item. getChildren returns it wrapped as read-only.
     */
    private final List<SectionItemDataAccessObject> mChildren = new ArrayList<>();

    public SectionItemDataAccessObject(final String aTitle, final String aUrl, final String aWebAppColor,
                                       final List<SectionItemDataAccessObject> aChildrenList) {
        mTitle = aTitle;
        mUrl = aUrl;

        if (aChildrenList != null && !aChildrenList.isEmpty()) {
            mChildren.addAll(aChildrenList);
        }

        // Matching is exact and case-sensitive. For example, "lightblue" gives COLOR_BLUE, while
        // "LightBlue" or null gives COLOR_DEFAULT.
        if (TextUtils.isEmpty(aWebAppColor)) {
            mTextColor = COLOR_DEFAULT;
        } else if (aWebAppColor.equals("lightpurple")) {
            mTextColor = COLOR_PURPLE;
        } else if (aWebAppColor.equals("lightblue")) {
            mTextColor = COLOR_BLUE;
        } else if (aWebAppColor.equals("lightgreen")) {
            mTextColor = COLOR_GREEN;
        } else if (aWebAppColor.equals("lightred")) {
            mTextColor = COLOR_RED;
        } else {
            mTextColor = COLOR_DEFAULT;
        }
    }

    @Override
    public boolean equals(final Object aObject) {
        if (this == aObject) {
            return true;
        } else if (aObject == null) {
            return false;
        } else if (!(aObject instanceof SectionItemDataAccessObject)) {
            return false;
        }

        final SectionItemDataAccessObject myOther = (SectionItemDataAccessObject)aObject;
        // Compares URLs in a null-aware way and ignores title, colour and children.
        if (mUrl == null) {
            if (myOther.mUrl != null) {
                return false;
            }
        } else if (!mUrl.equals(myOther.mUrl)) {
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
        // Only the URL feeds the hash, matching equals, with a null URL counted as 0. For example,
        // a null URL gives 31 * 1 + 0 = 31.
        result = prime * result + (mUrl == null ? 0 : mUrl.hashCode());
        return result;
    }
}
