/*
 * Binds the iab_kc_offer_layout resource to typed fields: a header plus three groups named monthly
 * 10, monthly 25 and yearly 40. Each group has a button, a message, normal and reduced price
 * texts, a save-perc text, and outer, layout and pill-layout containers; the two monthly groups
 * also have a divider. Both inflate overloads funnel into bind, which resolves 28 children by id
 * in field order and then hands 30 references, counting the root twice, to the private
 * constructor. Only bind creates instances, so once a binding exists every field is non-null and
 * final. The first absent id ends bind with a NullPointerException carrying that id's resource
 * name.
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

/**
 * Keep the field declarations, constructor parameters and bind's lookups in the same order. The
 * constructor is positional, so swapping two arguments of the same type, such as two TextViews,
 * would still compile but bind the wrong views.
 */
public final class IabKcOfferLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up first in bind. If the layout lacks it, the error names this id even when other views
   * are missing too.
   */
  @NonNull
  public final TextView standardKcOfferHeader;

  /**
   * Same object as rootView. bind fills it by casting the root, so it is never looked up by id and
   * can never be the id reported as missing.
   */
  @NonNull
  public final ConstraintLayout standardKcOfferLayout;

  /**
   * Starts the monthly 10 group. All nine of its views are looked up before any monthly 25 view,
   * so a missing monthly 10 view is the one reported.
   */
  @NonNull
  public final MaterialButton standardMonthlyKcOffer10Button;

  /**
   * Typed as plain View, so any View subclass with this id satisfies bind. The yearly 40 group has
   * no matching divider field.
   */
  @NonNull
  public final View standardMonthlyKcOffer10Divider;

  @NonNull
  public final ConstraintLayout standardMonthlyKcOffer10Layout;

  @NonNull
  public final TextView standardMonthlyKcOffer10Message;

  @NonNull
  public final TextView standardMonthlyKcOffer10NormalPrice;

  /**
   * The outer, layout and pill-layout containers are each found by their own id anywhere under the
   * root. bind does not check how they nest inside one another.
   */
  @NonNull
  public final ConstraintLayout standardMonthlyKcOffer10Outer;

  @NonNull
  public final ConstraintLayout standardMonthlyKcOffer10PillLayout;

  @NonNull
  public final TextView standardMonthlyKcOffer10ReducedPrice;

  @NonNull
  public final TextView standardMonthlyKcOffer10SavePerc;

  @NonNull
  public final MaterialButton standardMonthlyKcOffer25Button;

  @NonNull
  public final View standardMonthlyKcOffer25Divider;

  @NonNull
  public final ConstraintLayout standardMonthlyKcOffer25Layout;

  @NonNull
  public final TextView standardMonthlyKcOffer25Message;

  @NonNull
  public final TextView standardMonthlyKcOffer25NormalPrice;

  @NonNull
  public final ConstraintLayout standardMonthlyKcOffer25Outer;

  @NonNull
  public final ConstraintLayout standardMonthlyKcOffer25PillLayout;

  @NonNull
  public final TextView standardMonthlyKcOffer25ReducedPrice;

  @NonNull
  public final TextView standardMonthlyKcOffer25SavePerc;

  /**
   * Unlike standardKcOfferLayout, this ConstraintLayout is a descendant found by id, so bind fails
   * here if it is missing or of another type.
   */
  @NonNull
  public final ConstraintLayout standardYearlyKcOffer40;

  @NonNull
  public final MaterialButton standardYearlyKcOffer40Button;

  @NonNull
  public final ConstraintLayout standardYearlyKcOffer40Layout;

  @NonNull
  public final TextView standardYearlyKcOffer40Message;

  @NonNull
  public final TextView standardYearlyKcOffer40NormalPrice;

  @NonNull
  public final ConstraintLayout standardYearlyKcOffer40Outer;

  @NonNull
  public final ConstraintLayout standardYearlyKcOffer40PillLayout;

  @NonNull
  public final TextView standardYearlyKcOffer40ReducedPrice;

  @NonNull
  public final TextView standardYearlyKcOffer40SavePerc;

  /**
   * Private and purely positional. It stores each argument unchanged and does no checks, relying
   * on bind to have rejected nulls already.
   */
  private IabKcOfferLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView standardKcOfferHeader, @NonNull ConstraintLayout standardKcOfferLayout,
      @NonNull MaterialButton standardMonthlyKcOffer10Button,
      @NonNull View standardMonthlyKcOffer10Divider,
      @NonNull ConstraintLayout standardMonthlyKcOffer10Layout,
      @NonNull TextView standardMonthlyKcOffer10Message,
      @NonNull TextView standardMonthlyKcOffer10NormalPrice,
      @NonNull ConstraintLayout standardMonthlyKcOffer10Outer,
      @NonNull ConstraintLayout standardMonthlyKcOffer10PillLayout,
      @NonNull TextView standardMonthlyKcOffer10ReducedPrice,
      @NonNull TextView standardMonthlyKcOffer10SavePerc,
      @NonNull MaterialButton standardMonthlyKcOffer25Button,
      @NonNull View standardMonthlyKcOffer25Divider,
      @NonNull ConstraintLayout standardMonthlyKcOffer25Layout,
      @NonNull TextView standardMonthlyKcOffer25Message,
      @NonNull TextView standardMonthlyKcOffer25NormalPrice,
      @NonNull ConstraintLayout standardMonthlyKcOffer25Outer,
      @NonNull ConstraintLayout standardMonthlyKcOffer25PillLayout,
      @NonNull TextView standardMonthlyKcOffer25ReducedPrice,
      @NonNull TextView standardMonthlyKcOffer25SavePerc,
      @NonNull ConstraintLayout standardYearlyKcOffer40,
      @NonNull MaterialButton standardYearlyKcOffer40Button,
      @NonNull ConstraintLayout standardYearlyKcOffer40Layout,
      @NonNull TextView standardYearlyKcOffer40Message,
      @NonNull TextView standardYearlyKcOffer40NormalPrice,
      @NonNull ConstraintLayout standardYearlyKcOffer40Outer,
      @NonNull ConstraintLayout standardYearlyKcOffer40PillLayout,
      @NonNull TextView standardYearlyKcOffer40ReducedPrice,
      @NonNull TextView standardYearlyKcOffer40SavePerc) {
    this.rootView = rootView;
    this.standardKcOfferHeader = standardKcOfferHeader;
    this.standardKcOfferLayout = standardKcOfferLayout;
    this.standardMonthlyKcOffer10Button = standardMonthlyKcOffer10Button;
    this.standardMonthlyKcOffer10Divider = standardMonthlyKcOffer10Divider;
    this.standardMonthlyKcOffer10Layout = standardMonthlyKcOffer10Layout;
    this.standardMonthlyKcOffer10Message = standardMonthlyKcOffer10Message;
    this.standardMonthlyKcOffer10NormalPrice = standardMonthlyKcOffer10NormalPrice;
    this.standardMonthlyKcOffer10Outer = standardMonthlyKcOffer10Outer;
    this.standardMonthlyKcOffer10PillLayout = standardMonthlyKcOffer10PillLayout;
    this.standardMonthlyKcOffer10ReducedPrice = standardMonthlyKcOffer10ReducedPrice;
    this.standardMonthlyKcOffer10SavePerc = standardMonthlyKcOffer10SavePerc;
    this.standardMonthlyKcOffer25Button = standardMonthlyKcOffer25Button;
    this.standardMonthlyKcOffer25Divider = standardMonthlyKcOffer25Divider;
    this.standardMonthlyKcOffer25Layout = standardMonthlyKcOffer25Layout;
    this.standardMonthlyKcOffer25Message = standardMonthlyKcOffer25Message;
    this.standardMonthlyKcOffer25NormalPrice = standardMonthlyKcOffer25NormalPrice;
    this.standardMonthlyKcOffer25Outer = standardMonthlyKcOffer25Outer;
    this.standardMonthlyKcOffer25PillLayout = standardMonthlyKcOffer25PillLayout;
    this.standardMonthlyKcOffer25ReducedPrice = standardMonthlyKcOffer25ReducedPrice;
    this.standardMonthlyKcOffer25SavePerc = standardMonthlyKcOffer25SavePerc;
    this.standardYearlyKcOffer40 = standardYearlyKcOffer40;
    this.standardYearlyKcOffer40Button = standardYearlyKcOffer40Button;
    this.standardYearlyKcOffer40Layout = standardYearlyKcOffer40Layout;
    this.standardYearlyKcOffer40Message = standardYearlyKcOffer40Message;
    this.standardYearlyKcOffer40NormalPrice = standardYearlyKcOffer40NormalPrice;
    this.standardYearlyKcOffer40Outer = standardYearlyKcOffer40Outer;
    this.standardYearlyKcOffer40PillLayout = standardYearlyKcOffer40PillLayout;
    this.standardYearlyKcOffer40ReducedPrice = standardYearlyKcOffer40ReducedPrice;
    this.standardYearlyKcOffer40SavePerc = standardYearlyKcOffer40SavePerc;
  }

  /**
   * Returns the ConstraintLayout that bind received; callers attach this view, for example with
   * setContentView or addView, to display the layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout params are not generated from any container;
   * whoever adds it later supplies them.
   */
  @NonNull
  public static IabKcOfferLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because parent.addView is called on it.
   */
  @NonNull
  public static IabKcOfferLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because inflating with attachToRoot true would return
    // parent, and bind needs the layout root itself. parent is still passed so the root gets
    // layout params generated by it.
    View root = inflater.inflate(R.layout.iab_kc_offer_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if it throws, the root stays added to parent when
    // attachToParent was true.
    return bind(root);
  }

  /**
   * Accepts any root view, including one inflated elsewhere. The root must be a ConstraintLayout,
   * and all 28 ids must be present among its descendants.
   */
  @NonNull
  public static IabKcOfferLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      // Each step stores the id before looking it up; this order is what leaves id pointing at the
      // failed lookup when the block is left. A view found with this id but of another type throws
      // ClassCastException at the assignment, not the missing-view error.
      id = R.id.standard_kc_offer_header;
      TextView standardKcOfferHeader = ViewBindings.findChildViewById(rootView, id);
      if (standardKcOfferHeader == null) {
        break missingId;
      }

      // Cast instead of looked up, because findChildViewById walks the root's children and their
      // descendants, never the root itself. A root of any other type throws ClassCastException
      // here.
      ConstraintLayout standardKcOfferLayout = (ConstraintLayout) rootView;

      // If several descendants share this id, findChildViewById returns the first match in child
      // order, and the others stay unbound.
      id = R.id.standard_monthly_kc_offer_10_button;
      MaterialButton standardMonthlyKcOffer10Button = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthlyKcOffer10Button == null) {
        break missingId;
      }

      id = R.id.standard_monthly_kc_offer_10_divider;
      View standardMonthlyKcOffer10Divider = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthlyKcOffer10Divider == null) {
        break missingId;
      }

      id = R.id.standard_monthly_kc_offer_10_layout;
      ConstraintLayout standardMonthlyKcOffer10Layout = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthlyKcOffer10Layout == null) {
        break missingId;
      }

      id = R.id.standard_monthly_kc_offer_10_message;
      TextView standardMonthlyKcOffer10Message = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthlyKcOffer10Message == null) {
        break missingId;
      }

      id = R.id.standard_monthly_kc_offer_10_normal_price;
      TextView standardMonthlyKcOffer10NormalPrice = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthlyKcOffer10NormalPrice == null) {
        break missingId;
      }

      id = R.id.standard_monthly_kc_offer_10_outer;
      ConstraintLayout standardMonthlyKcOffer10Outer = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthlyKcOffer10Outer == null) {
        break missingId;
      }

      id = R.id.standard_monthly_kc_offer_10_pill_layout;
      ConstraintLayout standardMonthlyKcOffer10PillLayout = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthlyKcOffer10PillLayout == null) {
        break missingId;
      }

      id = R.id.standard_monthly_kc_offer_10_reduced_price;
      TextView standardMonthlyKcOffer10ReducedPrice = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthlyKcOffer10ReducedPrice == null) {
        break missingId;
      }

      id = R.id.standard_monthly_kc_offer_10_save_perc;
      TextView standardMonthlyKcOffer10SavePerc = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthlyKcOffer10SavePerc == null) {
        break missingId;
      }

      // The monthly 25 lookups repeat the monthly 10 pattern, with the same nine view types in the
      // same order.
      id = R.id.standard_monthly_kc_offer_25_button;
      MaterialButton standardMonthlyKcOffer25Button = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthlyKcOffer25Button == null) {
        break missingId;
      }

      id = R.id.standard_monthly_kc_offer_25_divider;
      View standardMonthlyKcOffer25Divider = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthlyKcOffer25Divider == null) {
        break missingId;
      }

      id = R.id.standard_monthly_kc_offer_25_layout;
      ConstraintLayout standardMonthlyKcOffer25Layout = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthlyKcOffer25Layout == null) {
        break missingId;
      }

      id = R.id.standard_monthly_kc_offer_25_message;
      TextView standardMonthlyKcOffer25Message = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthlyKcOffer25Message == null) {
        break missingId;
      }

      id = R.id.standard_monthly_kc_offer_25_normal_price;
      TextView standardMonthlyKcOffer25NormalPrice = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthlyKcOffer25NormalPrice == null) {
        break missingId;
      }

      id = R.id.standard_monthly_kc_offer_25_outer;
      ConstraintLayout standardMonthlyKcOffer25Outer = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthlyKcOffer25Outer == null) {
        break missingId;
      }

      id = R.id.standard_monthly_kc_offer_25_pill_layout;
      ConstraintLayout standardMonthlyKcOffer25PillLayout = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthlyKcOffer25PillLayout == null) {
        break missingId;
      }

      id = R.id.standard_monthly_kc_offer_25_reduced_price;
      TextView standardMonthlyKcOffer25ReducedPrice = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthlyKcOffer25ReducedPrice == null) {
        break missingId;
      }

      id = R.id.standard_monthly_kc_offer_25_save_perc;
      TextView standardMonthlyKcOffer25SavePerc = ViewBindings.findChildViewById(rootView, id);
      if (standardMonthlyKcOffer25SavePerc == null) {
        break missingId;
      }

      // The yearly 40 group begins with its own container, found by id, and unlike the monthly
      // groups it has no divider lookup.
      id = R.id.standard_yearly_kc_offer_40;
      ConstraintLayout standardYearlyKcOffer40 = ViewBindings.findChildViewById(rootView, id);
      if (standardYearlyKcOffer40 == null) {
        break missingId;
      }

      id = R.id.standard_yearly_kc_offer_40_button;
      MaterialButton standardYearlyKcOffer40Button = ViewBindings.findChildViewById(rootView, id);
      if (standardYearlyKcOffer40Button == null) {
        break missingId;
      }

      id = R.id.standard_yearly_kc_offer_40_layout;
      ConstraintLayout standardYearlyKcOffer40Layout = ViewBindings.findChildViewById(rootView, id);
      if (standardYearlyKcOffer40Layout == null) {
        break missingId;
      }

      id = R.id.standard_yearly_kc_offer_40_message;
      TextView standardYearlyKcOffer40Message = ViewBindings.findChildViewById(rootView, id);
      if (standardYearlyKcOffer40Message == null) {
        break missingId;
      }

      id = R.id.standard_yearly_kc_offer_40_normal_price;
      TextView standardYearlyKcOffer40NormalPrice = ViewBindings.findChildViewById(rootView, id);
      if (standardYearlyKcOffer40NormalPrice == null) {
        break missingId;
      }

      id = R.id.standard_yearly_kc_offer_40_outer;
      ConstraintLayout standardYearlyKcOffer40Outer = ViewBindings.findChildViewById(rootView, id);
      if (standardYearlyKcOffer40Outer == null) {
        break missingId;
      }

      id = R.id.standard_yearly_kc_offer_40_pill_layout;
      ConstraintLayout standardYearlyKcOffer40PillLayout = ViewBindings.findChildViewById(rootView, id);
      if (standardYearlyKcOffer40PillLayout == null) {
        break missingId;
      }

      id = R.id.standard_yearly_kc_offer_40_reduced_price;
      TextView standardYearlyKcOffer40ReducedPrice = ViewBindings.findChildViewById(rootView, id);
      if (standardYearlyKcOffer40ReducedPrice == null) {
        break missingId;
      }

      // Last lookup; getting past it means all 28 ids resolved to views of the expected types.
      id = R.id.standard_yearly_kc_offer_40_save_perc;
      TextView standardYearlyKcOffer40SavePerc = ViewBindings.findChildViewById(rootView, id);
      if (standardYearlyKcOffer40SavePerc == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as standardKcOfferLayout, so both
      // fields refer to the same view.
      return new IabKcOfferLayoutBinding((ConstraintLayout) rootView, standardKcOfferHeader,
          standardKcOfferLayout, standardMonthlyKcOffer10Button, standardMonthlyKcOffer10Divider,
          standardMonthlyKcOffer10Layout, standardMonthlyKcOffer10Message,
          standardMonthlyKcOffer10NormalPrice, standardMonthlyKcOffer10Outer,
          standardMonthlyKcOffer10PillLayout, standardMonthlyKcOffer10ReducedPrice,
          standardMonthlyKcOffer10SavePerc, standardMonthlyKcOffer25Button,
          standardMonthlyKcOffer25Divider, standardMonthlyKcOffer25Layout,
          standardMonthlyKcOffer25Message, standardMonthlyKcOffer25NormalPrice,
          standardMonthlyKcOffer25Outer, standardMonthlyKcOffer25PillLayout,
          standardMonthlyKcOffer25ReducedPrice, standardMonthlyKcOffer25SavePerc,
          standardYearlyKcOffer40, standardYearlyKcOffer40Button, standardYearlyKcOffer40Layout,
          standardYearlyKcOffer40Message, standardYearlyKcOffer40NormalPrice,
          standardYearlyKcOffer40Outer, standardYearlyKcOffer40PillLayout,
          standardYearlyKcOffer40ReducedPrice, standardYearlyKcOffer40SavePerc);
    }
    // Example: with the header present but standard_monthly_kc_offer_10_button absent, the block
    // exits after the second lookup. id then equals R.id.standard_monthly_kc_offer_10_button, and
    // getResourceName yields a name of the form package:id/standard_monthly_kc_offer_10_button.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so bind's @NonNull result holds. Callers learn only about
    // the first missing view, not every missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
