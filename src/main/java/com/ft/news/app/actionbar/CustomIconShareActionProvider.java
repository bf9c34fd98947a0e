/*
 * Share action provider whose expand button icon switches between a light variant for dark bars
 * and a dark variant otherwise. The icon is applied by refresh, which runs when the action view is
 * created and whenever the dark mode flag changes, so a mode set before the view exists takes
 * effect once the view is built.
 */
package com.ft.news.app.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ShareActionProvider;

import com.ft.news.R;

import java.lang.reflect.Method;

// Share action provider whose button icon follows the action bar's dark mode
public class CustomIconShareActionProvider extends ShareActionProvider {

    /* package */View mView;
    private final Context mContext;
    private boolean mDarkActionbarMode = false;

    public CustomIconShareActionProvider(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public View onCreateActionView() {
        mView = super.onCreateActionView();
        refresh();
        return mView;
    }

    public void setDarkActionbarmode(final boolean on) {
        mDarkActionbarMode = on;
        refresh();
    }

    private void refresh() {
        // Does nothing until onCreateActionView has stored a view.
        if (mView != null) {
            try {
                final Drawable icon = mContext.getResources().getDrawable(
                        mDarkActionbarMode ? R.drawable.ic_action_share_light : R.drawable.ic_action_share_dark);
                // The setter is looked up by reflection on the view's runtime class; if it is
                // missing or the call fails, the error is logged and the icon stays as it was.
                final Method method = mView.getClass().getMethod("setExpandActivityOverflowButtonDrawable", Drawable.class);
                method.invoke(mView, icon);
            } catch (Exception e) {
                Log.e("MyShareActionProvider", "onCreateActionView", e);
            }
        }
    }
}
