/*
 * Binds a dialog layout whose root is a CoordinatorLayout, exposing two buttons and two text views
 * as typed final fields. inflate creates the root and passes it to bind. bind looks up the four
 * views in a fixed order and throws if any is absent, so every field of a returned object is set.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ft.news.R;

public final class FragmentDialogPlayStoreErrorBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final Button buttonSecondary;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private FragmentDialogPlayStoreErrorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnClose, @NonNull Button buttonSecondary, @NonNull TextView message,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.buttonSecondary = buttonSecondary;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDialogPlayStoreErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialogPlayStoreErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_dialog_play_store_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run btnClose, buttonSecondary, message, title; if several are absent, the first of
   * these in that order is the one named in the exception.
   */
  @NonNull
  public static FragmentDialogPlayStoreErrorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.button_secondary;
      Button buttonSecondary = ViewBindings.findChildViewById(rootView, id);
      if (buttonSecondary == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout fails with a ClassCastException if the layout root has
      // another type.
      return new FragmentDialogPlayStoreErrorBinding((CoordinatorLayout) rootView, btnClose,
          buttonSecondary, message, title);
    }
    // The message carries the full resource name of the missing id rather than its bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
