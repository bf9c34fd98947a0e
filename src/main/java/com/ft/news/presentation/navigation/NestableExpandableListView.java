package com.ft.news.presentation.navigation;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that takes the full height of its rows, so it can sit inside a scrolling
 * parent such as the navigation drawer.
 */
class NestableExpandableListView extends ExpandableListView {

    NestableExpandableListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
