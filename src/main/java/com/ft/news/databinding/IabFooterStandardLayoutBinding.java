/*
 * Binds the views of the iab_footer_standard_layout resource to typed fields, so callers can reach
 * its two buttons, two text views and divider without doing their own lookups. Both inflate
 * overloads end in bind, which finds each child by id in a fixed order and passes the results to
 * the private constructor. bind can also be called directly on a view that was inflated elsewhere.
 * A binding exists only when every lookup succeeded, so all fields are non-null and never change
 * afterwards. A missing child stops construction with a NullPointerException that names the first
 * absent id.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ft.news.R;
import com.google.android.material.button.MaterialButton;

public final class IabFooterStandardLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton alreadySubscribedButton;

  @NonNull
  public final TextView alreadySubscribedText;

  @NonNull
  public final View dividerTwo;

  /**
   * Same object as rootView, because bind casts the root to fill this field instead of searching
   * for it.
   */
  @NonNull
  public final ConstraintLayout footerStandardTab;

  @NonNull
  public final MaterialButton subscriptionFinderButton;

  @NonNull
  public final TextView subscriptionFinderText;

  private IabFooterStandardLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton alreadySubscribedButton, @NonNull TextView alreadySubscribedText,
      @NonNull View dividerTwo, @NonNull ConstraintLayout footerStandardTab,
      @NonNull MaterialButton subscriptionFinderButton, @NonNull TextView subscriptionFinderText) {
    this.rootView = rootView;
    this.alreadySubscribedButton = alreadySubscribedButton;
    this.alreadySubscribedText = alreadySubscribedText;
    this.dividerTwo = dividerTwo;
    this.footerStandardTab = footerStandardTab;
    this.subscriptionFinderButton = subscriptionFinderButton;
    this.subscriptionFinderText = subscriptionFinderText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IabFooterStandardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout attributes take effect only once it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IabFooterStandardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, because attaching through it would return parent rather
    // than the layout root that bind needs. Passing parent still lets the root get layout params
    // from it.
    View root = inflater.inflate(R.layout.iab_footer_standard_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IabFooterStandardLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.already_subscribed_button;
      // If a view has this id but a different type, this assignment throws ClassCastException
      // instead of the missing-view error.
      MaterialButton alreadySubscribedButton = ViewBindings.findChildViewById(rootView, id);
      if (alreadySubscribedButton == null) {
        break missingId;
      }

      id = R.id.already_subscribed_text;
      TextView alreadySubscribedText = ViewBindings.findChildViewById(rootView, id);
      if (alreadySubscribedText == null) {
        break missingId;
      }

      id = R.id.divider_two;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      // Cast rather than looked up, because findChildViewById searches only the root's
      // descendants, never the root itself. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout footerStandardTab = (ConstraintLayout) rootView;

      id = R.id.subscription_finder_button;
      MaterialButton subscriptionFinderButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionFinderButton == null) {
        break missingId;
      }

      id = R.id.subscription_finder_text;
      TextView subscriptionFinderText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionFinderText == null) {
        break missingId;
      }

      return new IabFooterStandardLayoutBinding((ConstraintLayout) rootView, alreadySubscribedButton,
          alreadySubscribedText, dividerTwo, footerStandardTab, subscriptionFinderButton,
          subscriptionFinderText);
    }
    // Example: if only already_subscribed_text is absent, id still holds
    // R.id.already_subscribed_text, and the message ends in a name of the form
    // package:id/already_subscribed_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
