/*
 * Binds R.layout.nmv_internal_standard_menu_item to typed fields: a FrameLayout root with an
 * overlay view, an icon, a switch and a title. inflate builds the tree and calls bind, which looks
 * up the four children in the order child_overlay, icon, switcher, title. It constructs the
 * binding only when every one is found, and otherwise throws with the name of the first missing
 * ID.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ft.news.R;

/**
 * A view binding for the nmv_internal_standard_menu_item.
 */
public final class NmvInternalStandardMenuItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as plain View, so bind accepts a view of any class that has the child_overlay ID.
   */
  @NonNull
  public final View childOverlay;

  @NonNull
  public final AppCompatImageView icon;

  /**
   * Required by bind, so the layout must contain a view with the switcher ID for every item bound
   * this way.
   */
  @NonNull
  public final SwitchCompat switcher;

  @NonNull
  public final TextView title;

  private NmvInternalStandardMenuItemBinding(@NonNull FrameLayout rootView,
      @NonNull View childOverlay, @NonNull AppCompatImageView icon, @NonNull SwitchCompat switcher,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.childOverlay = childOverlay;
    this.icon = icon;
    this.switcher = switcher;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NmvInternalStandardMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NmvInternalStandardMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params; attaching is done by addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.nmv_internal_standard_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NmvInternalStandardMenuItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.child_overlay;
      View childOverlay = ViewBindings.findChildViewById(rootView, id);
      if (childOverlay == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.switcher;
      SwitchCompat switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; any other type throws ClassCastException even after
      // all four lookups succeeded.
      return new NmvInternalStandardMenuItemBinding((FrameLayout) rootView, childOverlay, icon,
          switcher, title);
    }
    // For instance, a layout with child_overlay but no icon stops at the icon lookup, so the
    // message ends in id/icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
