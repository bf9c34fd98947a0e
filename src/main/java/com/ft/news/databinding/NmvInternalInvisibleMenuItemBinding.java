/*
 * Wraps R.layout.nmv_internal_invisible_menu_item in a binding that holds only its FrameLayout
 * root and no child fields. inflate builds the view and bind wraps it, so there is no ID lookup
 * and no missing-view error.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ft.news.R;

/**
 * A view binding for the nmv_internal_invisible_menu_item.
 */
public final class NmvInternalInvisibleMenuItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private NmvInternalInvisibleMenuItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NmvInternalInvisibleMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NmvInternalInvisibleMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nmv_internal_invisible_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NmvInternalInvisibleMenuItemBinding bind(@NonNull View rootView) {
    // With no children to search, this check is the only guard against a null root; without it, a
    // null root would pass the cast and be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than FrameLayout throws ClassCastException here.
    return new NmvInternalInvisibleMenuItemBinding((FrameLayout) rootView);
  }
}
