/*
 * Supplies a menu action view holding a switch with a text label on each side, inflated once with
 * a light Holo theme and reused by every getter. A user toggle, whether direct or through the
 * default action, calls the registered listener. setDirection sets the state from code with the
 * listener detached, so it produces no callback. Most accessors throw if called off the UI thread.
 */
package com.ft.news.presentation.actionbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ActionProvider;
import android.support.v7.widget.SwitchCompat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ft.news.R;
import com.ft.news.shared.threading.ThreadingUtils;

import junit.framework.Assert;

public class EditionSwitchProvider extends ActionProvider {

  /**
   * RIGHT maps to checked and LEFT to unchecked in setDirection.
   */
  public static enum SwitchDirection {

    LEFT,
    RIGHT;
  };

  private final Activity mActivity;
  private View mView = null;
  private EditionChangedListener mEditionChangedListener = null;

  public EditionSwitchProvider(Context context) {
    super(context);
    // The context must be an Activity, or this cast throws.
    mActivity = (Activity) context;
  }

  @Override
  public View onCreateActionView() {
    ensrueViewInflated();
    return mView;
  }

  /**
   * Inflated with a null parent, which is the reason for the suppression; the themed context gives
   * light Holo styling whatever the activity theme is.
   */
  @SuppressLint("InflateParams")
  private void ensrueViewInflated() {

    if (mView == null) {
      ContextThemeWrapper themedContext = new ContextThemeWrapper(
          mActivity, android.R.style.Theme_Holo_Light);
      LayoutInflater layoutInflator =
          (LayoutInflater) themedContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      mView = layoutInflator.inflate(R.layout.edition_toggle_action_layout, null);
    }
  }

  /**
   * Toggling fires the switch listener, and returning true marks the action as handled.
   */
  @Override
  public boolean onPerformDefaultAction() {
    ThreadingUtils.ensureOnUiThreadOrThrow();
    getSwitch().toggle();
    return true;
  }

  /**
   * Re-registers the listener on each call; the listener reads mEditionChangedListener only when
   * an event fires, so later changes to the field take effect.
   */
  private SwitchCompat getSwitch() {
    ThreadingUtils.ensureOnUiThreadOrThrow();
    ensrueViewInflated();
    SwitchCompat editionSwitch = (SwitchCompat) mView.findViewById(R.id.edition_switch);
    editionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mEditionChangedListener != null) {
          mEditionChangedListener.onEditionChanged();
        }
      }
    });
    return editionSwitch;
  }

  public void setDirection(SwitchDirection direction) {
    ThreadingUtils.ensureOnUiThreadOrThrow();
    // The listener is cleared while setChecked runs so a change made from code does not notify it,
    // and it is restored afterwards.
    EditionChangedListener tmp = mEditionChangedListener;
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

  /**
   * A null listener fails the assertion; use unsetEditionChangedListener to clear it.
   */
  public void setEditionChangedListener(EditionChangedListener editionChangedListener) {
    Assert.assertNotNull(editionChangedListener);
    mEditionChangedListener = editionChangedListener;
  }

  /**
   * Both labels share one colour with 0xDD alpha: near-white on dark bars, near-black on light
   * ones.
   */
  public void setIsDarkActionbarMode(boolean isDarkActionbar) {
    if (isDarkActionbar) {
      getLeftTextView().setTextColor(Color.parseColor("#DDFFFFFF"));
      getRightTextView().setTextColor(Color.parseColor("#DDFFFFFF"));
    } else {
      getLeftTextView().setTextColor(Color.parseColor("#DD222222"));
      getRightTextView().setTextColor(Color.parseColor("#DD222222"));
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

  public void setLeftText(String label) {
    getLeftTextView().setText(label);
  }

  public void setRightText(String label) {
    getRightTextView().setText(label);
  }

  public void unsetEditionChangedListener() {
    mEditionChangedListener = null;
  }

  public static interface EditionChangedListener {

    void onEditionChanged();
  }
}
