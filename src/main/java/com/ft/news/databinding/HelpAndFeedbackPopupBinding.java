/*
 * Binds a popup layout with a FrameLayout root holding one NavigationMenuView, exposed as a typed
 * final field. Both inflate methods end in bind. bind requires the menu view and throws a
 * NullPointerException carrying the resource name of its id when it is absent.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ft.news.R;
import com.ft.news.presentation.navigation.NavigationMenuView;

public final class HelpAndFeedbackPopupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NavigationMenuView menuHelpAndFeedback;

  private HelpAndFeedbackPopupBinding(@NonNull FrameLayout rootView,
      @NonNull NavigationMenuView menuHelpAndFeedback) {
    this.rootView = rootView;
    this.menuHelpAndFeedback = menuHelpAndFeedback;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpAndFeedbackPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpAndFeedbackPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when an attach is requested, addView below does it and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.help_and_feedback_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpAndFeedbackPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The search covers only descendants of rootView, not the root itself.
      id = R.id.menu_help_and_feedback;
      NavigationMenuView menuHelpAndFeedback = ViewBindings.findChildViewById(rootView, id);
      if (menuHelpAndFeedback == null) {
        break missingId;
      }

      // The FrameLayout cast comes after the lookup, so a missing menu view is reported before a
      // wrong root type would be.
      return new HelpAndFeedbackPopupBinding((FrameLayout) rootView, menuHelpAndFeedback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
