/*
 * Binds the views of the fragment_barrier layout to typed fields, so callers can reach each widget
 * without looking it up themselves. Either inflate overload builds the view tree from
 * R.layout.fragment_barrier and passes its root to bind. bind looks up every required id under
 * that root, wraps five included sub-layouts in their own binding classes, and hands the results
 * to the private constructor. bind throws rather than return a partial binding, so every public
 * field of a returned instance is non-null. The instance holds no other state, and getRoot exposes
 * the FrameLayout root that the caller attaches to the screen.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ft.news.R;
import com.ft.news.util.StaticViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

/**
 * Each field is final and is set once by the constructor, so a binding's view references stay
 * fixed for its whole life. To get views from a different inflation, make a new binding with
 * inflate or bind.
 */
public final class FragmentBarrierBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is private, and callers reach it only through getRoot. bind casts
   * the view it is given to FrameLayout before storing it here.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton alreadySubscribedButtonPremium;

  @NonNull
  public final TextView alreadySubscribedTextPremium;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView cancelTrialMessage1;

  @NonNull
  public final TextView cancelTrialMessage2;

  @NonNull
  public final MaterialButton cancelTrialTermsButton;

  @NonNull
  public final TextView cancelTrialTermsText1;

  @NonNull
  public final TextView cancelTrialTermsText2;

  /**
   * Typed as plain View, unlike most fields, so any widget class with this id is accepted here and
   * callers get no type-specific methods.
   */
  @NonNull
  public final View dividerPremium;

  /**
   * Despite its name, this field is a LinearLayout container, not a single line view. The lookup
   * in bind only succeeds if the view with this id is a LinearLayout.
   */
  @NonNull
  public final LinearLayout dividerTrial;

  @NonNull
  public final View dividerTwoPremium;

  /**
   * The five included fields hold nested binding objects, not views. To reach a widget inside an
   * included layout, go through that binding's own fields; the included root view itself is not
   * kept on this class.
   */
  @NonNull
  public final IabBulletPointsStandardLayoutBinding includedIabBulletPointsStandardLayout;

  @NonNull
  public final IabFooterStandardLayoutBinding includedIabFooterStandardLayout;

  @NonNull
  public final IabKcOfferLayoutBinding includedIabKcOfferLayout;

  @NonNull
  public final IabNoOfferLayoutBinding includedIabNoOfferLayout;

  @NonNull
  public final IabSingleStandardAnnualOfferLayoutBinding includedIabSingleStandardAnnualOfferLayout;

  @NonNull
  public final TextView leadPremium;

  @NonNull
  public final TextView leadTrial;

  /**
   * Uses the app's own StaticViewPager type from the util package. The view in the layout under
   * this id must be that class or a subclass of it.
   */
  @NonNull
  public final StaticViewPager pager;

  @NonNull
  public final ConstraintLayout pagerWrapper;

  @NonNull
  public final TextView pointFourBulletPremium;

  @NonNull
  public final TextView pointFourPremium;

  @NonNull
  public final TextView pointOneBulletPremium;

  @NonNull
  public final TextView pointOnePremium;

  @NonNull
  public final TextView pointThreeBulletPremium;

  @NonNull
  public final TextView pointThreePremium;

  @NonNull
  public final TextView pointTwoBulletPremium;

  @NonNull
  public final TextView pointTwoPremium;

  @NonNull
  public final MaterialButton premiumMonthButton;

  @NonNull
  public final TextView premiumMonthPrice;

  @NonNull
  public final MaterialButton premiumYearButton;

  @NonNull
  public final TextView premiumYearPrice;

  @NonNull
  public final TextView priceTrial;

  @NonNull
  public final TextView promoTrial;

  @NonNull
  public final ConstraintLayout purchaseView;

  @NonNull
  public final View statusBarFiller;

  @NonNull
  public final MaterialButton subscriptionFinderButton;

  @NonNull
  public final MaterialButton subscriptionFinderButtonPremium;

  @NonNull
  public final TextView subscriptionFinderText;

  @NonNull
  public final TextView subscriptionFinderTextPremium;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialButton trialAlreadySubscribedButton;

  @NonNull
  public final TextView trialAlreadySubscribedText;

  @NonNull
  public final MaterialButton trialButton;

  @NonNull
  public final ConstraintLayout trialPage;

  @NonNull
  public final TextView trialPremiumMonthPrice;

  /**
   * Private, so bind is the only way to build an instance. It checks nothing itself and relies on
   * bind having already rejected every null lookup.
   */
  private FragmentBarrierBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton alreadySubscribedButtonPremium,
      @NonNull TextView alreadySubscribedTextPremium, @NonNull AppBarLayout appBar,
      @NonNull TextView cancelTrialMessage1, @NonNull TextView cancelTrialMessage2,
      @NonNull MaterialButton cancelTrialTermsButton, @NonNull TextView cancelTrialTermsText1,
      @NonNull TextView cancelTrialTermsText2, @NonNull View dividerPremium,
      @NonNull LinearLayout dividerTrial, @NonNull View dividerTwoPremium,
      @NonNull IabBulletPointsStandardLayoutBinding includedIabBulletPointsStandardLayout,
      @NonNull IabFooterStandardLayoutBinding includedIabFooterStandardLayout,
      @NonNull IabKcOfferLayoutBinding includedIabKcOfferLayout,
      @NonNull IabNoOfferLayoutBinding includedIabNoOfferLayout,
      @NonNull IabSingleStandardAnnualOfferLayoutBinding includedIabSingleStandardAnnualOfferLayout,
      @NonNull TextView leadPremium, @NonNull TextView leadTrial, @NonNull StaticViewPager pager,
      @NonNull ConstraintLayout pagerWrapper, @NonNull TextView pointFourBulletPremium,
      @NonNull TextView pointFourPremium, @NonNull TextView pointOneBulletPremium,
      @NonNull TextView pointOnePremium, @NonNull TextView pointThreeBulletPremium,
      @NonNull TextView pointThreePremium, @NonNull TextView pointTwoBulletPremium,
      @NonNull TextView pointTwoPremium, @NonNull MaterialButton premiumMonthButton,
      @NonNull TextView premiumMonthPrice, @NonNull MaterialButton premiumYearButton,
      @NonNull TextView premiumYearPrice, @NonNull TextView priceTrial,
      @NonNull TextView promoTrial, @NonNull ConstraintLayout purchaseView,
      @NonNull View statusBarFiller, @NonNull MaterialButton subscriptionFinderButton,
      @NonNull MaterialButton subscriptionFinderButtonPremium,
      @NonNull TextView subscriptionFinderText, @NonNull TextView subscriptionFinderTextPremium,
      @NonNull TabLayout tabs, @NonNull Toolbar toolbar,
      @NonNull MaterialButton trialAlreadySubscribedButton,
      @NonNull TextView trialAlreadySubscribedText, @NonNull MaterialButton trialButton,
      @NonNull ConstraintLayout trialPage, @NonNull TextView trialPremiumMonthPrice) {
    // Arguments are positional, and many share a type: 22 of them are TextView. Swapping two
    // same-typed arguments here or in bind's constructor call compiles without error and silently
    // wires the wrong widget to a field.
    this.rootView = rootView;
    this.alreadySubscribedButtonPremium = alreadySubscribedButtonPremium;
    this.alreadySubscribedTextPremium = alreadySubscribedTextPremium;
    this.appBar = appBar;
    this.cancelTrialMessage1 = cancelTrialMessage1;
    this.cancelTrialMessage2 = cancelTrialMessage2;
    this.cancelTrialTermsButton = cancelTrialTermsButton;
    this.cancelTrialTermsText1 = cancelTrialTermsText1;
    this.cancelTrialTermsText2 = cancelTrialTermsText2;
    this.dividerPremium = dividerPremium;
    this.dividerTrial = dividerTrial;
    this.dividerTwoPremium = dividerTwoPremium;
    this.includedIabBulletPointsStandardLayout = includedIabBulletPointsStandardLayout;
    this.includedIabFooterStandardLayout = includedIabFooterStandardLayout;
    this.includedIabKcOfferLayout = includedIabKcOfferLayout;
    this.includedIabNoOfferLayout = includedIabNoOfferLayout;
    this.includedIabSingleStandardAnnualOfferLayout = includedIabSingleStandardAnnualOfferLayout;
    this.leadPremium = leadPremium;
    this.leadTrial = leadTrial;
    this.pager = pager;
    this.pagerWrapper = pagerWrapper;
    this.pointFourBulletPremium = pointFourBulletPremium;
    this.pointFourPremium = pointFourPremium;
    this.pointOneBulletPremium = pointOneBulletPremium;
    this.pointOnePremium = pointOnePremium;
    this.pointThreeBulletPremium = pointThreeBulletPremium;
    this.pointThreePremium = pointThreePremium;
    this.pointTwoBulletPremium = pointTwoBulletPremium;
    this.pointTwoPremium = pointTwoPremium;
    this.premiumMonthButton = premiumMonthButton;
    this.premiumMonthPrice = premiumMonthPrice;
    this.premiumYearButton = premiumYearButton;
    this.premiumYearPrice = premiumYearPrice;
    this.priceTrial = priceTrial;
    this.promoTrial = promoTrial;
    this.purchaseView = purchaseView;
    this.statusBarFiller = statusBarFiller;
    this.subscriptionFinderButton = subscriptionFinderButton;
    this.subscriptionFinderButtonPremium = subscriptionFinderButtonPremium;
    this.subscriptionFinderText = subscriptionFinderText;
    this.subscriptionFinderTextPremium = subscriptionFinderTextPremium;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.trialAlreadySubscribedButton = trialAlreadySubscribedButton;
    this.trialAlreadySubscribedText = trialAlreadySubscribedText;
    this.trialButton = trialButton;
    this.trialPage = trialPage;
    this.trialPremiumMonthPrice = trialPremiumMonthPrice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same FrameLayout on every call. It is the view that inflate created, or the view
    // passed to bind.
    return rootView;
  }

  @NonNull
  public static FragmentBarrierBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attaching. The inflated root
    // therefore gets no layout params from a parent container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBarrierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater but attachToRoot is always false. When a parent is
    // given, the root gets layout params suited to that parent, and attaching is left to the step
    // below. With a null parent, the root is built without parent layout params.
    View root = inflater.inflate(R.layout.fragment_barrier, parent, false);
    // When attachToParent is true, the parent must be non-null. Otherwise parent.addView throws a
    // NullPointerException after the layout has already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflated views go through the same checked lookup as an externally supplied root. A layout
    // missing any required id therefore fails here too, not later at field access.
    return bind(root);
  }

  /**
   * Accepts a root built elsewhere, which must be the fragment_barrier root or an equivalent tree.
   * It returns a complete binding or throws, and it never returns null.
   */
  @NonNull
  public static FragmentBarrierBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id in "id".
    int id;
    // Each step below sets id before its lookup, so id always names the view whose lookup just
    // failed when a break leaves the block. Lookups run in a fixed order, and the first missing
    // view stops the scan. For example, if both app_bar and toolbar are absent, the error names
    // app_bar, because app_bar is checked earlier.
    missingId: {
      id = R.id.already_subscribed_button_premium;
      // findChildViewById is generic and returns whatever the assignment expects. A view that
      // exists under this id but has another class fails at this assignment with a
      // ClassCastException, not with the missing-view message. The search covers views below
      // rootView, not rootView itself.
      MaterialButton alreadySubscribedButtonPremium = ViewBindings.findChildViewById(rootView, id);
      if (alreadySubscribedButtonPremium == null) {
        break missingId;
      }

      id = R.id.already_subscribed_text_premium;
      TextView alreadySubscribedTextPremium = ViewBindings.findChildViewById(rootView, id);
      if (alreadySubscribedTextPremium == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.cancel_trial_message_1;
      TextView cancelTrialMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (cancelTrialMessage1 == null) {
        break missingId;
      }

      id = R.id.cancel_trial_message_2;
      TextView cancelTrialMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (cancelTrialMessage2 == null) {
        break missingId;
      }

      id = R.id.cancel_trial_terms_button;
      MaterialButton cancelTrialTermsButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelTrialTermsButton == null) {
        break missingId;
      }

      id = R.id.cancel_trial_terms_text_1;
      TextView cancelTrialTermsText1 = ViewBindings.findChildViewById(rootView, id);
      if (cancelTrialTermsText1 == null) {
        break missingId;
      }

      id = R.id.cancel_trial_terms_text_2;
      TextView cancelTrialTermsText2 = ViewBindings.findChildViewById(rootView, id);
      if (cancelTrialTermsText2 == null) {
        break missingId;
      }

      id = R.id.divider_premium;
      // The local is typed View, so any view found under this id passes, and only its absence
      // causes a break.
      View dividerPremium = ViewBindings.findChildViewById(rootView, id);
      if (dividerPremium == null) {
        break missingId;
      }

      id = R.id.divider_trial;
      LinearLayout dividerTrial = ViewBindings.findChildViewById(rootView, id);
      if (dividerTrial == null) {
        break missingId;
      }

      id = R.id.divider_two_premium;
      View dividerTwoPremium = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwoPremium == null) {
        break missingId;
      }

      id = R.id.included_iab_bullet_points_standard_layout;
      // Included layouts are first found as plain views under the include's id. They are then
      // handed to the nested binding's bind below, which runs its own required-id checks.
      View includedIabBulletPointsStandardLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedIabBulletPointsStandardLayout == null) {
        break missingId;
      }
      // This call can throw before the outer scan finishes, if the included layout lacks one of
      // its own required views. Any outer views checked after this point are then never reported.
      IabBulletPointsStandardLayoutBinding binding_includedIabBulletPointsStandardLayout = IabBulletPointsStandardLayoutBinding.bind(includedIabBulletPointsStandardLayout);

      id = R.id.included_iab_footer_standard_layout;
      View includedIabFooterStandardLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedIabFooterStandardLayout == null) {
        break missingId;
      }
      // Same two-step pattern as the bullet-points include: a plain lookup by include id, then the
      // nested binding's own bind.
      IabFooterStandardLayoutBinding binding_includedIabFooterStandardLayout = IabFooterStandardLayoutBinding.bind(includedIabFooterStandardLayout);

      id = R.id.included_iab_kc_offer_layout;
      View includedIabKcOfferLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedIabKcOfferLayout == null) {
        break missingId;
      }
      IabKcOfferLayoutBinding binding_includedIabKcOfferLayout = IabKcOfferLayoutBinding.bind(includedIabKcOfferLayout);

      id = R.id.included_iab_no_offer_layout;
      View includedIabNoOfferLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedIabNoOfferLayout == null) {
        break missingId;
      }
      IabNoOfferLayoutBinding binding_includedIabNoOfferLayout = IabNoOfferLayoutBinding.bind(includedIabNoOfferLayout);

      id = R.id.included_iab_single_standard_annual_offer_layout;
      View includedIabSingleStandardAnnualOfferLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedIabSingleStandardAnnualOfferLayout == null) {
        break missingId;
      }
      // This is the last of the five includes. From here on, lookups return views directly.
      IabSingleStandardAnnualOfferLayoutBinding binding_includedIabSingleStandardAnnualOfferLayout = IabSingleStandardAnnualOfferLayoutBinding.bind(includedIabSingleStandardAnnualOfferLayout);

      id = R.id.lead_premium;
      TextView leadPremium = ViewBindings.findChildViewById(rootView, id);
      if (leadPremium == null) {
        break missingId;
      }

      id = R.id.lead_trial;
      TextView leadTrial = ViewBindings.findChildViewById(rootView, id);
      if (leadTrial == null) {
        break missingId;
      }

      id = R.id.pager;
      // A view with this id that is not a StaticViewPager throws a ClassCastException at this
      // assignment, even if it is some other pager class.
      StaticViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pager_wrapper;
      ConstraintLayout pagerWrapper = ViewBindings.findChildViewById(rootView, id);
      if (pagerWrapper == null) {
        break missingId;
      }

      id = R.id.point_four_bullet_premium;
      TextView pointFourBulletPremium = ViewBindings.findChildViewById(rootView, id);
      if (pointFourBulletPremium == null) {
        break missingId;
      }

      id = R.id.point_four_premium;
      TextView pointFourPremium = ViewBindings.findChildViewById(rootView, id);
      if (pointFourPremium == null) {
        break missingId;
      }

      id = R.id.point_one_bullet_premium;
      TextView pointOneBulletPremium = ViewBindings.findChildViewById(rootView, id);
      if (pointOneBulletPremium == null) {
        break missingId;
      }

      id = R.id.point_one_premium;
      TextView pointOnePremium = ViewBindings.findChildViewById(rootView, id);
      if (pointOnePremium == null) {
        break missingId;
      }

      id = R.id.point_three_bullet_premium;
      TextView pointThreeBulletPremium = ViewBindings.findChildViewById(rootView, id);
      if (pointThreeBulletPremium == null) {
        break missingId;
      }

      id = R.id.point_three_premium;
      TextView pointThreePremium = ViewBindings.findChildViewById(rootView, id);
      if (pointThreePremium == null) {
        break missingId;
      }

      id = R.id.point_two_bullet_premium;
      TextView pointTwoBulletPremium = ViewBindings.findChildViewById(rootView, id);
      if (pointTwoBulletPremium == null) {
        break missingId;
      }

      id = R.id.point_two_premium;
      TextView pointTwoPremium = ViewBindings.findChildViewById(rootView, id);
      if (pointTwoPremium == null) {
        break missingId;
      }

      id = R.id.premium_month_button;
      MaterialButton premiumMonthButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumMonthButton == null) {
        break missingId;
      }

      id = R.id.premium_month_price;
      TextView premiumMonthPrice = ViewBindings.findChildViewById(rootView, id);
      if (premiumMonthPrice == null) {
        break missingId;
      }

      id = R.id.premium_year_button;
      MaterialButton premiumYearButton = ViewBindings.findChildViewById(rootView, id);
      if (premiumYearButton == null) {
        break missingId;
      }

      id = R.id.premium_year_price;
      TextView premiumYearPrice = ViewBindings.findChildViewById(rootView, id);
      if (premiumYearPrice == null) {
        break missingId;
      }

      id = R.id.price_trial;
      TextView priceTrial = ViewBindings.findChildViewById(rootView, id);
      if (priceTrial == null) {
        break missingId;
      }

      id = R.id.promo_trial;
      TextView promoTrial = ViewBindings.findChildViewById(rootView, id);
      if (promoTrial == null) {
        break missingId;
      }

      id = R.id.purchaseView;
      // This id is written in camelCase, unlike the snake_case ids around it. Renaming it in the
      // layout requires the same rename here.
      ConstraintLayout purchaseView = ViewBindings.findChildViewById(rootView, id);
      if (purchaseView == null) {
        break missingId;
      }

      id = R.id.status_bar_filler;
      View statusBarFiller = ViewBindings.findChildViewById(rootView, id);
      if (statusBarFiller == null) {
        break missingId;
      }

      id = R.id.subscription_finder_button;
      MaterialButton subscriptionFinderButton = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionFinderButton == null) {
        break missingId;
      }

      id = R.id.subscription_finder_button_premium;
      MaterialButton subscriptionFinderButtonPremium = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionFinderButtonPremium == null) {
        break missingId;
      }

      id = R.id.subscription_finder_text;
      TextView subscriptionFinderText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionFinderText == null) {
        break missingId;
      }

      id = R.id.subscription_finder_text_premium;
      TextView subscriptionFinderTextPremium = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionFinderTextPremium == null) {
        break missingId;
      }

      id = R.id.tabs;
      // Checked in the same fixed order as the other lookups. A missing tabs view is reported only
      // if every earlier id was found.
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trial_already_subscribed_button;
      MaterialButton trialAlreadySubscribedButton = ViewBindings.findChildViewById(rootView, id);
      if (trialAlreadySubscribedButton == null) {
        break missingId;
      }

      id = R.id.trial_already_subscribed_text;
      TextView trialAlreadySubscribedText = ViewBindings.findChildViewById(rootView, id);
      if (trialAlreadySubscribedText == null) {
        break missingId;
      }

      id = R.id.trial_button;
      MaterialButton trialButton = ViewBindings.findChildViewById(rootView, id);
      if (trialButton == null) {
        break missingId;
      }

      id = R.id.trial_page;
      ConstraintLayout trialPage = ViewBindings.findChildViewById(rootView, id);
      if (trialPage == null) {
        break missingId;
      }

      id = R.id.trial_premium_month_price;
      // Last required lookup. Reaching the return below means every lookup in the block succeeded,
      // so no argument to the constructor is null.
      TextView trialPremiumMonthPrice = ViewBindings.findChildViewById(rootView, id);
      if (trialPremiumMonthPrice == null) {
        break missingId;
      }

      // The cast to FrameLayout comes only after every lookup has passed. If bind is given a tree
      // whose root is another type, it throws a ClassCastException here, not the missing-view
      // exception. A new required view needs a field, a constructor parameter, an assignment, a
      // lookup step above, and an argument here, each in the matching position.
      return new FragmentBarrierBinding((FrameLayout) rootView, alreadySubscribedButtonPremium,
          alreadySubscribedTextPremium, appBar, cancelTrialMessage1, cancelTrialMessage2,
          cancelTrialTermsButton, cancelTrialTermsText1, cancelTrialTermsText2, dividerPremium,
          dividerTrial, dividerTwoPremium, binding_includedIabBulletPointsStandardLayout,
          binding_includedIabFooterStandardLayout, binding_includedIabKcOfferLayout,
          binding_includedIabNoOfferLayout, binding_includedIabSingleStandardAnnualOfferLayout,
          leadPremium, leadTrial, pager, pagerWrapper, pointFourBulletPremium, pointFourPremium,
          pointOneBulletPremium, pointOnePremium, pointThreeBulletPremium, pointThreePremium,
          pointTwoBulletPremium, pointTwoPremium, premiumMonthButton, premiumMonthPrice,
          premiumYearButton, premiumYearPrice, priceTrial, promoTrial, purchaseView,
          statusBarFiller, subscriptionFinderButton, subscriptionFinderButtonPremium,
          subscriptionFinderText, subscriptionFinderTextPremium, tabs, toolbar,
          trialAlreadySubscribedButton, trialAlreadySubscribedText, trialButton, trialPage,
          trialPremiumMonthPrice);
    }
    // Reached only through a break out of the labelled block, since a successful scan returns
    // inside it. getResourceName turns the numeric id into its readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException whose message names the first absent id.
    // Because the scan stops at the first gap, any other missing views go unreported until that
    // one is fixed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
