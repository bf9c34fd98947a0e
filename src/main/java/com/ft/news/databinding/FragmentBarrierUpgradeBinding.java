/*
 * Binds the views of the barrier-upgrade layout to typed final fields, so callers can reach them
 * without doing their own lookups. A caller either inflates the layout through an inflate method,
 * which passes the new root to bind, or hands an already inflated root to bind directly. bind
 * finds each required view by id in a fixed order and builds bindings for the three included
 * sub-layouts from the views it finds. It throws at the first absent view, so a returned object
 * has every field set.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ft.news.R;
import com.ft.news.util.StaticViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class FragmentBarrierUpgradeBinding implements ViewBinding {
  /**
   * The view that bind received, cast to FrameLayout; if the layout root is of another type, bind
   * fails with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * A binding for an included sub-layout rather than a plain view, built in bind from the view
   * that carries the include's id.
   */
  @NonNull
  public final IabUpgradePremiumTabBodyLayoutBinding includedIabUpgradePremiumTabBodyLayout;

  @NonNull
  public final IabUpgradePremiumTabBulletPointsLayoutBinding includedIabUpgradePremiumTabBulletPointsLayout;

  @NonNull
  public final IabUpgradeStandardTabBulletPointsLayoutBinding includedIabUpgradeStandardTabBulletPointsLayout;

  @NonNull
  public final StaticViewPager pager;

  @NonNull
  public final ConstraintLayout pagerWrapper;

  @NonNull
  public final ConstraintLayout purchaseView;

  @NonNull
  public final View statusBarFiller;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which null-checks every argument first.
   */
  private FragmentBarrierUpgradeBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull IabUpgradePremiumTabBodyLayoutBinding includedIabUpgradePremiumTabBodyLayout,
      @NonNull IabUpgradePremiumTabBulletPointsLayoutBinding includedIabUpgradePremiumTabBulletPointsLayout,
      @NonNull IabUpgradeStandardTabBulletPointsLayoutBinding includedIabUpgradeStandardTabBulletPointsLayout,
      @NonNull StaticViewPager pager, @NonNull ConstraintLayout pagerWrapper,
      @NonNull ConstraintLayout purchaseView, @NonNull View statusBarFiller,
      @NonNull TabLayout tabs, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.includedIabUpgradePremiumTabBodyLayout = includedIabUpgradePremiumTabBodyLayout;
    this.includedIabUpgradePremiumTabBulletPointsLayout = includedIabUpgradePremiumTabBulletPointsLayout;
    this.includedIabUpgradeStandardTabBulletPointsLayout = includedIabUpgradeStandardTabBulletPointsLayout;
    this.pager = pager;
    this.pagerWrapper = pagerWrapper;
    this.purchaseView = purchaseView;
    this.statusBarFiller = statusBarFiller;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBarrierUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBarrierUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply the root's layout parameters. When
    // attaching is requested, addView below does it separately.
    View root = inflater.inflate(R.layout.fragment_barrier_upgrade, parent, false);
    // With attachToParent true, parent must be non-null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the descendants of rootView. The order of the lookups decides which id is
   * reported when several views are missing: if both tabs and toolbar are absent, the error names
   * tabs, because its check comes first.
   */
  @NonNull
  public static FragmentBarrierUpgradeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Setting id before each lookup is what lets the code after the block report it; assigning
      // it after the lookup would report the previous id instead.
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.included_iab_upgrade__premium_tab__body_layout;
      View includedIabUpgradePremiumTabBodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedIabUpgradePremiumTabBodyLayout == null) {
        break missingId;
      }
      // The included binding is built as soon as its view is found, before the next lookup runs.
      IabUpgradePremiumTabBodyLayoutBinding binding_includedIabUpgradePremiumTabBodyLayout = IabUpgradePremiumTabBodyLayoutBinding.bind(includedIabUpgradePremiumTabBodyLayout);

      id = R.id.included_iab_upgrade__premium_tab__bullet_points_layout;
      View includedIabUpgradePremiumTabBulletPointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedIabUpgradePremiumTabBulletPointsLayout == null) {
        break missingId;
      }
      IabUpgradePremiumTabBulletPointsLayoutBinding binding_includedIabUpgradePremiumTabBulletPointsLayout = IabUpgradePremiumTabBulletPointsLayoutBinding.bind(includedIabUpgradePremiumTabBulletPointsLayout);

      id = R.id.included_iab_upgrade__standard_tab__bullet_points_layout;
      View includedIabUpgradeStandardTabBulletPointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedIabUpgradeStandardTabBulletPointsLayout == null) {
        break missingId;
      }
      IabUpgradeStandardTabBulletPointsLayoutBinding binding_includedIabUpgradeStandardTabBulletPointsLayout = IabUpgradeStandardTabBulletPointsLayoutBinding.bind(includedIabUpgradeStandardTabBulletPointsLayout);

      id = R.id.pager;
      StaticViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pager_wrapper;
      ConstraintLayout pagerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (pagerWrapper == null) {
        break missingId;
      }

      id = R.id.purchaseView;
      ConstraintLayout purchaseView = ViewBindings.findChildViewById(rootView, id);
      if (purchaseView == null) {
        break missingId;
      }

      id = R.id.status_bar_filler;
      View statusBarFiller = ViewBindings.findChildViewById(rootView, id);
      if (statusBarFiller == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; the root is cast only here, after every
      // check.
      return new FragmentBarrierUpgradeBinding((FrameLayout) rootView, appBar,
          binding_includedIabUpgradePremiumTabBodyLayout,
          binding_includedIabUpgradePremiumTabBulletPointsLayout,
          binding_includedIabUpgradeStandardTabBulletPointsLayout, pager, pagerWrapper, purchaseView,
          statusBarFiller, tabs, toolbar);
    }
    // getResourceName turns the numeric id into its full name of the form package:type/entry, so
    // the message names the failing view, for example ending in id/pager when the pager lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
