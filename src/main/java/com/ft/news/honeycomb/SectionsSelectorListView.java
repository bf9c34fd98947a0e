/*
 * List view for the sections selector that turns off its drawing cache in every constructor and
 * reports itself as not opaque.
 */
package com.ft.news.honeycomb;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ListView;

/*******************************************************************************
 * Custom list view for the sections select
 ******************************************************************************/
public class SectionsSelectorListView extends ListView {

    // Required constructors
    public SectionsSelectorListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDrawingCacheEnabled(false);
    }
    public SectionsSelectorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawingCacheEnabled(false);
    }
    public SectionsSelectorListView(Context context) {
        super(context);
        setDrawingCacheEnabled(false);
    }

    // Solid color used when the view's isOpaque() method is true
    @Override public int getSolidColor() {
        // Returns the same fixed colour on every call, parsing it from its hex string each time.
        return Color.parseColor("#BEB3A4");
    }

    @Override
    public boolean isOpaque() {
        // Always false, so the framework draws whatever lies behind the list.
        return false;
    }
}
