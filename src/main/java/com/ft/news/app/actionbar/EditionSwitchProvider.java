/*
 * Action provider that shows a switch between two text labels and reports switch changes to a
 * single registered listener. The layout is inflated lazily with the Holo Light theme the first
 * time an accessor needs it, and each accessor first requires the UI thread. Changes made through
 * setDirection do not notify the listener, while the default action and user taps on the switch
 * do. Label colors follow a dark or light bar flag given by the caller.
 */
package com.ft.news.app.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ActionProvider;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.ft.news.R;
import com.ft.news.core.threading.ThreadingUtils;

import junit.framework.Assert;

public class EditionSwitchProvider extends ActionProvider {

    public static enum SwitchDirection {
        LEFT, RIGHT
    }

    public static interface EditionChangedListener {
        public void onEditionChanged();
    }

    private final Activity mActivity;
    private EditionChangedListener mEditionChangedListener = null;
    private View mView = null;

    public EditionSwitchProvider(final Context context) {
        super(context);
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateActionView() {
        ensrueViewInflated();
        return mView;
    }

    @Override
    public boolean onPerformDefaultAction() {
        // Toggling fires the switch's checked-change listener, so a registered listener is
        // notified.
        ThreadingUtils.ensureOnUiThreadOrThrow();
        getSwitch().toggle();
        return true;
    }

    public void setDirection(final SwitchDirection direction) {
        ThreadingUtils.ensureOnUiThreadOrThrow();
        // The listener is detached while the switch is set and put back afterwards, so
        // programmatic changes report nothing; RIGHT means checked and LEFT means unchecked.
        final EditionChangedListener tmp = mEditionChangedListener;
        mEditionChangedListener = null;
        switch (direction) {
            case RIGHT:
                getSwitch().setChecked(true);
                break;
            case LEFT:
                getSwitch().setChecked(false);
                break;
            default:
                throw new AssertionError();
        }
        mEditionChangedListener = tmp;
    }

    public void setEditionChangedListener(final EditionChangedListener editionChangedListener) {
        Assert.assertNotNull(editionChangedListener);
        mEditionChangedListener = editionChangedListener;
    }

    /**
     * Near-white labels for a dark bar and near-black for a light one, both with the same partial
     * alpha.
     */
    public void setIsDarkActionbarMode(final boolean isDarkActionbar) {
        if (isDarkActionbar) {
            getLeftTextView().setTextColor(Color.parseColor("#DDFFFFFF"));
            getRightTextView().setTextColor(Color.parseColor("#DDFFFFFF"));
        } else {
            getLeftTextView().setTextColor(Color.parseColor("#DD222222"));
            getRightTextView().setTextColor(Color.parseColor("#DD222222"));
        }
    }

    public void setLeftText(final String label) {
        getLeftTextView().setText(label);
    }

    public void setRightText(final String label) {
        getRightTextView().setText(label);
    }

    public void unsetEditionChangedListener() {
        mEditionChangedListener = null;
    }

    @SuppressLint("InflateParams")
    private void ensrueViewInflated() {
        if (mView == null) {
            final ContextThemeWrapper themedContext = new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo_Light);
            final LayoutInflater inflater = (LayoutInflater) themedContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the view stays detached until the action bar adds it.
            mView = inflater.inflate(R.layout.edition_toggle_action_layout, null);
        }
    }

    private TextView getLeftTextView() {
        ThreadingUtils.ensureOnUiThreadOrThrow();
        ensrueViewInflated();
        return (TextView) mView.findViewById(R.id.edition_switch_left_label);
    }

    private TextView getRightTextView() {
        ThreadingUtils.ensureOnUiThreadOrThrow();
        ensrueViewInflated();
        return (TextView) mView.findViewById(R.id.edition_switch_right_label);
    }

    /**
     * A new checked-change listener is attached on every call; it reads mEditionChangedListener
     * only when the event fires, which is why clearing the field in setDirection silences it.
     */
    private Switch getSwitch() {
        ThreadingUtils.ensureOnUiThreadOrThrow();
        ensrueViewInflated();
        final Switch editionSwitch = (Switch) mView.findViewById(R.id.edition_switch);
        editionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (mEditionChangedListener != null) {
                    mEditionChangedListener.onEditionChanged();
                }
            }
        });
        return editionSwitch;
    }
}
