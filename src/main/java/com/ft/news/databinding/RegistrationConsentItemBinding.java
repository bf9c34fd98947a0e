/*
 * Wraps a layout whose root is a single TextView with no bound children, so the binding carries
 * only that root. bind performs no lookup: it checks for null and casts.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ft.news.R;

public final class RegistrationConsentItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private RegistrationConsentItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationConsentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationConsentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.registration_consent_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationConsentItemBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this check turns a null root into a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException.
    return new RegistrationConsentItemBinding((TextView) rootView);
  }
}
