/*
 * Binds the iab_no_offer_layout resource to a root ConstraintLayout plus a monthly price and
 * button, a yearly price and button, and a divider. inflate always funnels into bind, which
 * resolves five child ids in field order and then calls the private constructor. A binding
 * therefore exists only when all six views are present and non-null, and its fields are final and
 * set once. A missing child ends bind with a NullPointerException naming the first absent id.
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

public final class IabNoOfferLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View standardMonthDivider;

  @NonNull
  public final ConstraintLayout standardMonthNoOfferLayout;

  @NonNull
  public final TextView standardMonthPrice;

  @NonNull
  public final MaterialButton standardMonthlyButton;

  @NonNull
  public final TextView standardYearPrice;

  @NonNull
  public final MaterialButton standardYearlyButton;

  /**
   * Stores the references exactly as given. Only bind calls it, and only after its null checks
   * have passed.
   */
  private IabNoOfferLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View standardMonthDivider, @NonNull ConstraintLayout standardMonthNoOfferLayout,
      @NonNull TextView standardMonthPrice, @NonNull MaterialButton standardMonthlyButton,
      @NonNull TextView standardYearPrice, @NonNull MaterialButton standardYearlyButton) {
    this.rootView = rootView;
    this.standardMonthDivider = standardMonthDivider;
    this.standardMonthNoOfferLayout = standardMonthNoOfferLayout;
    this.standardMonthPrice = standardMonthPrice;
    this.standardMonthlyButton = standardMonthlyButton;
    this.standardYearPrice = standardYearPrice;
    this.standardYearlyButton = standardYearlyButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IabNoOfferLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout params from any container until it is added to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IabNoOfferLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the explicit addView below rather than by the inflater, so bind
    // receives the inflated view, not parent.
    View root = inflater.inflate(R.layout.iab_no_offer_layout, parent, false);
    // Requires a non-null parent whenever this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IabNoOfferLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.standard_month_divider;
      View standardMonthDivider = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthDivider == null) {
        break missingId;
      }

      // The root itself fills this field, because findChildViewById skips the root and a lookup
      // would not find it. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout standardMonthNoOfferLayout = (ConstraintLayout) rootView;

      id = R.id.standard_month_price;
      // A view with this id that is not a TextView throws ClassCastException at this assignment
      // rather than producing the missing-view message.
      TextView standardMonthPrice = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthPrice == null) {
        break missingId;
      }

      id = R.id.standard_monthly_button;
      MaterialButton standardMonthlyButton = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthlyButton == null) {
        break missingId;
      }

      id = R.id.standard_year_price;
      TextView standardYearPrice = ViewBindings.findChildViewById(rootView, id);
      if (standardYearPrice == null) {
        break missingId;
      }

      // Example: if standard_yearly_button is the only view missing, every earlier lookup passes
      // and the error names this last id.
      id = R.id.standard_yearly_button;
      MaterialButton standardYearlyButton = ViewBindings.findChildViewById(rootView, id);
      if (standardYearlyButton == null) {
        break missingId;
      }

      // rootView and standardMonthNoOfferLayout receive the same object.
      return new IabNoOfferLayoutBinding((ConstraintLayout) rootView, standardMonthDivider,
          standardMonthNoOfferLayout, standardMonthPrice, standardMonthlyButton, standardYearPrice,
          standardYearlyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
