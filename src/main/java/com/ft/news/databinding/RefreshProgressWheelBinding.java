/*
 * Wraps a layout with a FrameLayout root holding one progress bar, exposing the bar as a field.
 * Both inflate overloads delegate to bind, so a root from any source goes through the same lookup,
 * and through the same failure when the bar is absent.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ft.news.R;

public final class RefreshProgressWheelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar refreshWheel;

  private RefreshProgressWheelBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar refreshWheel) {
    this.rootView = rootView;
    this.refreshWheel = refreshWheel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshProgressWheelBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshProgressWheelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here and applied below, so the root is always built before
    // it is added. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.refresh_progress_wheel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshProgressWheelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.refresh_wheel;
      ProgressBar refreshWheel = ViewBindings.findChildViewById(rootView, id);
      if (refreshWheel == null) {
        break missingId;
      }

      return new RefreshProgressWheelBinding((FrameLayout) rootView, refreshWheel);
    }
    // Reached only by a break, when id still holds the refresh wheel's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
