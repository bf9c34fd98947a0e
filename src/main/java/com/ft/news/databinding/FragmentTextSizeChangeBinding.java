/*
 * Binds a layout with a LinearLayout root and one Slider as typed final fields. inflate hands the
 * new root to bind. bind requires the slider and throws a NullPointerException naming its id when
 * it is absent.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ft.news.R;
import com.google.android.material.slider.Slider;

public final class FragmentTextSizeChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Slider slider;

  /**
   * Private; bind passes the root and a slider it has already found.
   */
  private FragmentTextSizeChangeBinding(@NonNull LinearLayout rootView, @NonNull Slider slider) {
    this.rootView = rootView;
    this.slider = slider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTextSizeChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTextSizeChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; addView below attaches it when attachToParent is true, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.fragment_text_size_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTextSizeChangeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      // Reached only when the slider was found; the root is cast to LinearLayout, which fails with
      // a ClassCastException for any other root type.
      return new FragmentTextSizeChangeBinding((LinearLayout) rootView, slider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
