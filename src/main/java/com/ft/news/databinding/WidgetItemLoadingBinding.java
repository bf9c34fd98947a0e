/*
 * Wraps the inflated widget_item_loading layout, which has no child views bound by id, so the
 * wrapper holds only its root. inflate inflates unattached, optionally adds to the parent, and
 * calls bind, which only checks for null and casts.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.ft.news.R;

public final class WidgetItemLoadingBinding implements ViewBinding {
  private final RelativeLayout rootView;

  private WidgetItemLoadingBinding(RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static WidgetItemLoadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WidgetItemLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WidgetItemLoadingBinding bind(View rootView) {
    // With no child lookups, a null root is the one failure bind reports itself; a root that is
    // not a RelativeLayout fails with a ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WidgetItemLoadingBinding((RelativeLayout) rootView);
  }
}
