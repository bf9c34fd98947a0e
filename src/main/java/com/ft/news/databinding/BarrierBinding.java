/*
 * Defines the typed view holder for the R.layout.barrier screen. It has one final field per
 * identified view, two bindable variables for the screen's view model and click controller, and
 * static factories that either inflate the layout or attach to an existing view. The subclass
 * supplies the setters, which store the variable and schedule a rebind; the getters here only read
 * the stored fields. The fields split into standard and Premium copies of the same headline,
 * bullet list, price and button views, so code can reach both purchase panels side by side. Every
 * factory overload without a component argument uses DataBindingUtil's default component.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ft.news.R;
import com.ft.news.presentation.billing.Barrier;
import com.ft.news.presentation.billing.BarrierViewModel;
import com.ft.news.presentation.billing.StaticViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public abstract class BarrierBinding extends ViewDataBinding {
  /**
   * Login button in the standard panel. alreadySubscribedButtonPremium below is its counterpart in
   * the Premium panel, and the subclass sends clicks on both to the same controller action.
   */
  @NonNull
  public final MaterialButton alreadySubscribedButton;

  @NonNull
  public final MaterialButton alreadySubscribedButtonPremium;

  @NonNull
  public final TextView alreadySubscribedText;

  @NonNull
  public final TextView alreadySubscribedTextPremium;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Standard monthly purchase button. It and the other price labels are the only views whose
   * content the subclass sets from the view model.
   */
  @NonNull
  public final MaterialButton digitalMonthButton;

  @NonNull
  public final TextView digitalMonthPrice;

  @NonNull
  public final MaterialButton digitalYearButton;

  @NonNull
  public final TextView digitalYearPrice;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerPremium;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final View dividerTwoPremium;

  @NonNull
  public final TextView lead;

  @NonNull
  public final TextView leadPremium;

  /**
   * Exposed with the billing package's own pager type, so callers need no cast.
   */
  @NonNull
  public final StaticViewPager pager;

  @NonNull
  public final ConstraintLayout pagerWrapper;

  @NonNull
  public final TextView pointFive;

  @NonNull
  public final TextView pointFiveBullet;

  @NonNull
  public final TextView pointFiveBulletPremium;

  @NonNull
  public final TextView pointFivePremium;

  @NonNull
  public final TextView pointFour;

  @NonNull
  public final TextView pointFourBullet;

  @NonNull
  public final TextView pointFourBulletPremium;

  @NonNull
  public final TextView pointFourPremium;

  @NonNull
  public final TextView pointOne;

  /**
   * Unlike the other bullets, this one is typed AppCompatTextView, so the view in that layout slot
   * must be of that type or the cast in the subclass constructor fails.
   */
  @NonNull
  public final AppCompatTextView pointOneBullet;

  @NonNull
  public final TextView pointOneBulletPremium;

  @NonNull
  public final TextView pointOnePremium;

  @NonNull
  public final TextView pointThree;

  @NonNull
  public final TextView pointThreeBullet;

  @NonNull
  public final TextView pointThreeBulletPremium;

  @NonNull
  public final TextView pointThreePremium;

  @NonNull
  public final TextView pointTwo;

  @NonNull
  public final TextView pointTwoBullet;

  @NonNull
  public final TextView pointTwoBulletPremium;

  @NonNull
  public final TextView pointTwoPremium;

  /**
   * Only the Premium list has a point-zero row, which gives it six rows against the standard
   * list's five.
   */
  @NonNull
  public final TextView pointZeroBulletPremium;

  @NonNull
  public final TextView pointZeroPremium;

  @NonNull
  public final MaterialButton premiumMonthButton;

  @NonNull
  public final TextView premiumMonthPrice;

  @NonNull
  public final MaterialButton premiumYearButton;

  @NonNull
  public final TextView premiumYearPrice;

  @NonNull
  public final ConstraintLayout purchaseView;

  @NonNull
  public final View statusBarFiller;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Current view model, possibly null. It is written only through setViewModel and read back by
   * getViewModel and during binding.
   */
  @Bindable
  protected BarrierViewModel mViewModel;

  /**
   * Receives button clicks. It may be null, in which case the subclass turns every click into a
   * no-op.
   */
  @Bindable
  protected Barrier mUiController;

  /**
   * Receives every view already resolved and cast by the subclass and stores it. _localFieldCount
   * is the number of observable slots the subclass tracks, which is four in BarrierBindingImpl.
   */
  protected BarrierBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton alreadySubscribedButton, MaterialButton alreadySubscribedButtonPremium,
      TextView alreadySubscribedText, TextView alreadySubscribedTextPremium, AppBarLayout appBar,
      MaterialButton digitalMonthButton, TextView digitalMonthPrice,
      MaterialButton digitalYearButton, TextView digitalYearPrice, View divider,
      View dividerPremium, View dividerTwo, View dividerTwoPremium, TextView lead,
      TextView leadPremium, StaticViewPager pager, ConstraintLayout pagerWrapper,
      TextView pointFive, TextView pointFiveBullet, TextView pointFiveBulletPremium,
      TextView pointFivePremium, TextView pointFour, TextView pointFourBullet,
      TextView pointFourBulletPremium, TextView pointFourPremium, TextView pointOne,
      AppCompatTextView pointOneBullet, TextView pointOneBulletPremium,
      TextView pointOnePremium, TextView pointThree, TextView pointThreeBullet,
      TextView pointThreeBulletPremium, TextView pointThreePremium, TextView pointTwo,
      TextView pointTwoBullet, TextView pointTwoBulletPremium, TextView pointTwoPremium,
      TextView pointZeroBulletPremium, TextView pointZeroPremium,
      MaterialButton premiumMonthButton, TextView premiumMonthPrice,
      MaterialButton premiumYearButton, TextView premiumYearPrice,
      ConstraintLayout purchaseView, View statusBarFiller, TabLayout tabs, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alreadySubscribedButton = alreadySubscribedButton;
    this.alreadySubscribedButtonPremium = alreadySubscribedButtonPremium;
    this.alreadySubscribedText = alreadySubscribedText;
    this.alreadySubscribedTextPremium = alreadySubscribedTextPremium;
    this.appBar = appBar;
    this.digitalMonthButton = digitalMonthButton;
    this.digitalMonthPrice = digitalMonthPrice;
    this.digitalYearButton = digitalYearButton;
    this.digitalYearPrice = digitalYearPrice;
    this.divider = divider;
    this.dividerPremium = dividerPremium;
    this.dividerTwo = dividerTwo;
    this.dividerTwoPremium = dividerTwoPremium;
    this.lead = lead;
    this.leadPremium = leadPremium;
    this.pager = pager;
    this.pagerWrapper = pagerWrapper;
    this.pointFive = pointFive;
    this.pointFiveBullet = pointFiveBullet;
    this.pointFiveBulletPremium = pointFiveBulletPremium;
    this.pointFivePremium = pointFivePremium;
    this.pointFour = pointFour;
    this.pointFourBullet = pointFourBullet;
    this.pointFourBulletPremium = pointFourBulletPremium;
    this.pointFourPremium = pointFourPremium;
    this.pointOne = pointOne;
    this.pointOneBullet = pointOneBullet;
    this.pointOneBulletPremium = pointOneBulletPremium;
    this.pointOnePremium = pointOnePremium;
    this.pointThree = pointThree;
    this.pointThreeBullet = pointThreeBullet;
    this.pointThreeBulletPremium = pointThreeBulletPremium;
    this.pointThreePremium = pointThreePremium;
    this.pointTwo = pointTwo;
    this.pointTwoBullet = pointTwoBullet;
    this.pointTwoBulletPremium = pointTwoBulletPremium;
    this.pointTwoPremium = pointTwoPremium;
    this.pointZeroBulletPremium = pointZeroBulletPremium;
    this.pointZeroPremium = pointZeroPremium;
    this.premiumMonthButton = premiumMonthButton;
    this.premiumMonthPrice = premiumMonthPrice;
    this.premiumYearButton = premiumYearButton;
    this.premiumYearPrice = premiumYearPrice;
    this.purchaseView = purchaseView;
    this.statusBarFiller = statusBarFiller;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }

  /**
   * The implementation stores the model, marks the price views dirty and schedules a rebind, so
   * the labels update on the next binding pass.
   */
  public abstract void setViewModel(@Nullable BarrierViewModel viewModel);

  @Nullable
  public BarrierViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The implementation stores the controller and requests a rebind. Clicks pick up the new value
   * when they happen.
   */
  public abstract void setUiController(@Nullable Barrier uiController);

  @Nullable
  public Barrier getUiController() {
    return mUiController;
  }

  /**
   * Inflates R.layout.barrier with the default component. root and attachToRoot behave as they do
   * for LayoutInflater.inflate.
   */
  @NonNull
  public static BarrierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Overload that takes an explicit binding component, which may be null. The three-argument
   * overload above delegates here.
   */
  @Deprecated
  @NonNull
  public static BarrierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BarrierBinding>inflateInternal(inflater, R.layout.barrier, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so no container layout params are applied and the result is not
   * attached anywhere.
   */
  @NonNull
  public static BarrierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BarrierBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<BarrierBinding>inflateInternal(inflater, R.layout.barrier, null, false, component);
  }

  /**
   * Binds to a view that was already inflated from R.layout.barrier, using the default component.
   */
  public static BarrierBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes this layout id to the shared bind(Object, View, int) and casts the result to this type.
   */
  @Deprecated
  public static BarrierBinding bind(@NonNull View view, @Nullable Object component) {
    return (BarrierBinding)bind(component, view, R.layout.barrier);
  }
}
