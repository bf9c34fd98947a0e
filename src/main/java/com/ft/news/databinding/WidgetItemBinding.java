/*
 * Wraps the inflated widget_item layout, exposing the image and snippet children plus the root
 * again as widgetItemRoot. inflate inflates the layout unattached, optionally adds it to the
 * parent, and calls bind. bind looks up each child by id in order and throws a
 * NullPointerException naming the first id not found.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ft.news.R;

public final class WidgetItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView image;

  public final TextView snippet;

  /**
   * Same object as rootView; bind assigns it from the cast root rather than from a separate
   * lookup, so it is non-null whenever bind returns.
   */
  public final LinearLayout widgetItemRoot;

  private WidgetItemBinding(LinearLayout rootView, ImageView image, TextView snippet,
      LinearLayout widgetItemRoot) {
    this.rootView = rootView;
    this.image = image;
    this.snippet = snippet;
    this.widgetItemRoot = widgetItemRoot;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static WidgetItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WidgetItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WidgetItemBinding bind(View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookup order matters only for the error: with both views missing, the message names image,
      // because the search stops at the first failure.
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.snippet;
      TextView snippet = ViewBindings.findChildViewById(rootView, id);
      if (snippet == null) {
        break missingId;
      }

      LinearLayout widgetItemRoot = (LinearLayout) rootView;

      return new WidgetItemBinding((LinearLayout) rootView, image, snippet, widgetItemRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
