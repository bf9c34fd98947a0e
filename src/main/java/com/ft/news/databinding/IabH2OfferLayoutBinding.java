/*
 * Declares the binding for the iab_h2_offer_layout layout: non-null references to its monthly and
 * yearly offer views, plus two bindable variables, a SubscriptionViewModel that supplies the
 * prices and a BarrierFragment that receives the button clicks. Callers get an instance from
 * inflate or bind, which pass the fixed layout id to ViewDataBinding. The subclass that
 * ViewDataBinding creates implements the abstract setters. Until those setters run, the views show
 * no data. The getters return the stored variables.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ft.news.R;
import com.ft.news.presentation.billing.BarrierFragment;
import com.ft.news.presentation.billing.ExpiryDateTextView;
import com.ft.news.presentation.billing.SubscriptionViewModel;
import com.google.android.material.button.MaterialButton;

public abstract class IabH2OfferLayoutBinding extends ViewDataBinding {
  /**
   * The view fields are final and set once by the constructor from the bound layout, so they
   * always point at the same views for the life of the binding.
   */
  @NonNull
  public final MaterialButton standardMonthlyH2Button;

  @NonNull
  public final View standardMonthlyH2Divider;

  @NonNull
  public final ConstraintLayout standardMonthlyH2Layout;

  @NonNull
  public final TextView standardMonthlyH2Price;

  @NonNull
  public final ConstraintLayout standardYearlyH2Offer;

  @NonNull
  public final MaterialButton standardYearlyH2OfferButton;

  @NonNull
  public final ConstraintLayout standardYearlyH2OfferLayout;

  @NonNull
  public final ExpiryDateTextView standardYearlyH2OfferMessage;

  @NonNull
  public final TextView standardYearlyH2OfferNormalPrice;

  @NonNull
  public final ConstraintLayout standardYearlyH2OfferOuter;

  @NonNull
  public final ConstraintLayout standardYearlyH2OfferPillLayout;

  @NonNull
  public final TextView standardYearlyH2OfferReducedPrice;

  @NonNull
  public final TextView standardYearlyH2OfferSavePerc2;

  /**
   * Holds the last view model passed to setViewModel; it is null until one is set, or after null
   * is passed.
   */
  @Bindable
  protected SubscriptionViewModel mViewModel;

  @Bindable
  protected BarrierFragment mUiController;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass watches; each
   * view argument is stored unchanged in the field of the same name.
   */
  protected IabH2OfferLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton standardMonthlyH2Button, View standardMonthlyH2Divider,
      ConstraintLayout standardMonthlyH2Layout, TextView standardMonthlyH2Price,
      ConstraintLayout standardYearlyH2Offer, MaterialButton standardYearlyH2OfferButton,
      ConstraintLayout standardYearlyH2OfferLayout, ExpiryDateTextView standardYearlyH2OfferMessage,
      TextView standardYearlyH2OfferNormalPrice, ConstraintLayout standardYearlyH2OfferOuter,
      ConstraintLayout standardYearlyH2OfferPillLayout,
      TextView standardYearlyH2OfferReducedPrice, TextView standardYearlyH2OfferSavePerc2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.standardMonthlyH2Button = standardMonthlyH2Button;
    this.standardMonthlyH2Divider = standardMonthlyH2Divider;
    this.standardMonthlyH2Layout = standardMonthlyH2Layout;
    this.standardMonthlyH2Price = standardMonthlyH2Price;
    this.standardYearlyH2Offer = standardYearlyH2Offer;
    this.standardYearlyH2OfferButton = standardYearlyH2OfferButton;
    this.standardYearlyH2OfferLayout = standardYearlyH2OfferLayout;
    this.standardYearlyH2OfferMessage = standardYearlyH2OfferMessage;
    this.standardYearlyH2OfferNormalPrice = standardYearlyH2OfferNormalPrice;
    this.standardYearlyH2OfferOuter = standardYearlyH2OfferOuter;
    this.standardYearlyH2OfferPillLayout = standardYearlyH2OfferPillLayout;
    this.standardYearlyH2OfferReducedPrice = standardYearlyH2OfferReducedPrice;
    this.standardYearlyH2OfferSavePerc2 = standardYearlyH2OfferSavePerc2;
  }

  /**
   * The subclass stores the value in mViewModel, marks its dirty flags and requests a rebind, so
   * the views change only on the next binding pass, not during this call.
   */
  public abstract void setViewModel(@Nullable SubscriptionViewModel viewModel);

  @Nullable
  public SubscriptionViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Same contract as setViewModel, for the fragment that handles the two button clicks; with null,
   * those clicks do nothing.
   */
  public abstract void setUiController(@Nullable BarrierFragment uiController);

  @Nullable
  public BarrierFragment getUiController() {
    return mUiController;
  }

  /**
   * Inflates a new copy of the layout under root, attaching it only when attachToRoot is true, and
   * uses the default data binding component.
   */
  @NonNull
  public static IabH2OfferLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other signature for inflation instead.
   *
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static IabH2OfferLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout id and returns the binding made for its root view.
    return ViewDataBinding.<IabH2OfferLayoutBinding>inflateInternal(inflater, R.layout.iab_h2_offer_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a view
   * hierarchy itself.
   */
  @NonNull
  public static IabH2OfferLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other signature for inflation instead.
   *
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static IabH2OfferLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<IabH2OfferLayoutBinding>inflateInternal(inflater, R.layout.iab_h2_offer_layout, null, false, component);
  }

  /**
   * Binds to a view that already holds this layout instead of inflating a new one.
   */
  @NonNull
  public static IabH2OfferLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Use the other signature for binding instead.
   *
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  @NonNull
  public static IabH2OfferLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the fixed layout id so that the view is bound as this layout.
    return (IabH2OfferLayoutBinding)bind(component, view, R.layout.iab_h2_offer_layout);
  }
}
