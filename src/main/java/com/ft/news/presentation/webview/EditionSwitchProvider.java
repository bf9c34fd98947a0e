/*
 * Supplies an action-bar view holding a two-label edition switch, inflated lazily once and reused
 * by every accessor. Each accessor first insists on the UI thread, then inflates the view if
 * needed and looks up its child. User toggles, from either a tap or the menu's default action,
 * reach the single registered listener. setDirection moves the switch without notifying that
 * listener.
 */
package com.ft.news.presentation.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.ActionProvider;

import com.ft.news.R;
import com.ft.news.shared.threading.ThreadingUtils;
import com.google.common.base.Preconditions;

class EditionSwitchProvider extends ActionProvider {
    public enum SwitchDirection {
        LEFT, RIGHT
    }

    @Nullable
    private EditionChangedListener mEditionChangedListener = null;

    private final Activity mActivity;

    @Nullable
    private View mView = null;

    public EditionSwitchProvider(Context context) {
        super(context);
        // The cast requires an Activity context; any other context makes construction fail with
        // ClassCastException.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateActionView() {
        ensrueViewInflated();
        return mView;
    }

    @SuppressLint("InflateParams")
    private void ensrueViewInflated() {
        // Inflation happens only once, so later calls reuse the same view and whatever text,
        // colour and listener were set on it.
        if (mView == null) {
            //This context is required to use Holo themed switch regardless of the theme for the activity
            Context contextThemeWrapper = new ContextThemeWrapper(mActivity, android.R.style.Theme_Holo_Light);
            LayoutInflater layoutInflater = (LayoutInflater) contextThemeWrapper.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mView = layoutInflater.inflate(R.layout.edition_toggle_action_layout, null);
        }
    }

    @Override
    public boolean onPerformDefaultAction() {
        ThreadingUtils.ensureOnUiThreadOrThrow();
        // Toggling fires the checked-change callback installed by getSwitch, so the menu action
        // notifies the listener just as a tap would.
        getSwitch().toggle();
        return true;
    }

    private SwitchCompat getSwitch() {
        ThreadingUtils.ensureOnUiThreadOrThrow();
        ensrueViewInflated();
        SwitchCompat theSwitch = (SwitchCompat) mView.findViewById(R.id.edition_switch);

        // Forward check changes to whichever listener is currently set.
        theSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
             // The field is read when a change fires, not when the lambda is created, so clearing
             // it in setDirection silences the callback.
             if (mEditionChangedListener != null) {
                 mEditionChangedListener.onEditionChanged();
             }});

        return theSwitch;
    }

    public void setDirection(SwitchDirection direction) {
        ThreadingUtils.ensureOnUiThreadOrThrow();
        // Leave a reference to the listener, set to null and restore on completion.
        EditionChangedListener tempListener = mEditionChangedListener;
        // setChecked fires the checked-change callback synchronously, so clearing the field first
        // keeps programmatic moves from reporting an edition change.
        mEditionChangedListener = null;

        switch (direction) {
            case RIGHT:
                getSwitch().setChecked(true);
                break;

            case LEFT:
                getSwitch().setChecked(false);
                break;

            default:
                // Reached only if a direction is added to the enum without a matching case here.
                throw new AssertionError();
        }

        // The listener is restored once the switch has settled. If the switch was already in the
        // requested state, no callback fired at all.
        mEditionChangedListener = tempListener;
    }

    /** Only one EditionChangedListener can be set. */
    public void setEditionChangedListener(EditionChangedListener listener) {
        Preconditions.checkNotNull(listener);
        // This replaces any earlier listener rather than adding to it.
        mEditionChangedListener = listener;
    }

    public void unsetEditionChangedListener() {
        mEditionChangedListener = null;
    }


    public void setIsDarkActionbarMode(boolean isDarkModeEnabled) {
        TextView leftLabel = getLeftTextView();
        TextView rightLabel = getRightTextView();
        // Both labels get the same colour: a translucent light tone on dark bars and a translucent
        // dark tone otherwise.
        if (isDarkModeEnabled) {
            leftLabel.setTextColor(Color.parseColor("#DDFFFFFF"));
            rightLabel.setTextColor(Color.parseColor("#DDFFFFFF"));
        } else {
            leftLabel.setTextColor(Color.parseColor("#DD222222"));
            rightLabel.setTextColor(Color.parseColor("#DD222222"));
        }
    }

    private TextView getLeftTextView() {
        // Like its sibling accessors, this throws off the UI thread, which also guards the public
        // text and colour setters that call it.
        ThreadingUtils.ensureOnUiThreadOrThrow();
        ensrueViewInflated();
        return (TextView) mView.findViewById(R.id.edition_switch_left_label);
    }

    private TextView getRightTextView() {
        ThreadingUtils.ensureOnUiThreadOrThrow();
        ensrueViewInflated();
        return (TextView) mView.findViewById(R.id.edition_switch_right_label);
    }

    public void setLeftText(String text) {
        getLeftTextView().setText(text);
    }

    public void setRightText(String text) {
        getRightTextView().setText(text);
    }

    public interface EditionChangedListener {
        public void onEditionChanged();
    }
}
