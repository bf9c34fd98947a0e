/*
 * Binds the views of the single standard annual offer layout to typed fields, so callers reach
 * each child without repeated lookups. Either inflate method builds the view tree from the layout
 * resource and hands its root to bind, and bind can also be called directly on a root inflated
 * elsewhere. bind casts the root to ConstraintLayout and looks up twelve child views by id in a
 * fixed order. It builds the binding only when every one is found, and otherwise throws naming the
 * first absent id. The resulting object holds final references to views that stay in the hierarchy
 * it wraps.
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
import com.ft.news.presentation.billing.ExpiryDateTextView;
import com.google.android.material.button.MaterialButton;

public final class IabSingleStandardAnnualOfferLayoutBinding implements ViewBinding {
    /**
     * Root of the bound hierarchy; it is private and exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView, because bind takes both from the one cast of the root; it is not a
     * separate child container.
     */
    @NonNull
    public final ConstraintLayout singleStandardAnnualOfferLayout;

    @NonNull
    public final MaterialButton singleStandardAnnualOfferMonthlyButton;

    /**
     * Typed as a plain View, so any view class placed under this id in the layout satisfies the
     * lookup.
     */
    @NonNull
    public final View singleStandardAnnualOfferMonthlyDivider;

    @NonNull
    public final TextView singleStandardAnnualOfferMonthlyPrice;

    @NonNull
    public final MaterialButton singleStandardAnnualOfferStandardYearlyButton;

    @NonNull
    public final ConstraintLayout singleStandardAnnualOfferStandardYearlyLayout;

    /**
     * The lookup in bind casts to ExpiryDateTextView, so the layout must declare that class or a
     * subclass under this id; otherwise a ClassCastException is raised instead of the missing-view
     * error.
     */
    @NonNull
    public final ExpiryDateTextView singleStandardAnnualOfferStandardYearlyMessage;

    @NonNull
    public final TextView singleStandardAnnualOfferStandardYearlyNormalPrice;

    @NonNull
    public final ConstraintLayout singleStandardAnnualOfferStandardYearlyOffer;

    @NonNull
    public final ConstraintLayout singleStandardAnnualOfferStandardYearlyOuter;

    @NonNull
    public final ConstraintLayout singleStandardAnnualOfferStandardYearlyPillLayout;

    @NonNull
    public final TextView singleStandardAnnualOfferStandardYearlyReducedPrice;

    @NonNull
    public final TextView singleStandardAnnualOfferStandardYearlySavePerc2;

    private IabSingleStandardAnnualOfferLayoutBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout singleStandardAnnualOfferLayout,
            @NonNull MaterialButton singleStandardAnnualOfferMonthlyButton,
            @NonNull View singleStandardAnnualOfferMonthlyDivider,
            @NonNull TextView singleStandardAnnualOfferMonthlyPrice,
            @NonNull MaterialButton singleStandardAnnualOfferStandardYearlyButton,
            @NonNull ConstraintLayout singleStandardAnnualOfferStandardYearlyLayout,
            @NonNull ExpiryDateTextView singleStandardAnnualOfferStandardYearlyMessage,
            @NonNull TextView singleStandardAnnualOfferStandardYearlyNormalPrice,
            @NonNull ConstraintLayout singleStandardAnnualOfferStandardYearlyOffer,
            @NonNull ConstraintLayout singleStandardAnnualOfferStandardYearlyOuter,
            @NonNull ConstraintLayout singleStandardAnnualOfferStandardYearlyPillLayout,
            @NonNull TextView singleStandardAnnualOfferStandardYearlyReducedPrice,
            @NonNull TextView singleStandardAnnualOfferStandardYearlySavePerc2) {
        this.rootView = rootView;
        this.singleStandardAnnualOfferLayout = singleStandardAnnualOfferLayout;
        this.singleStandardAnnualOfferMonthlyButton = singleStandardAnnualOfferMonthlyButton;
        this.singleStandardAnnualOfferMonthlyDivider = singleStandardAnnualOfferMonthlyDivider;
        this.singleStandardAnnualOfferMonthlyPrice = singleStandardAnnualOfferMonthlyPrice;
        this.singleStandardAnnualOfferStandardYearlyButton = singleStandardAnnualOfferStandardYearlyButton;
        this.singleStandardAnnualOfferStandardYearlyLayout = singleStandardAnnualOfferStandardYearlyLayout;
        this.singleStandardAnnualOfferStandardYearlyMessage = singleStandardAnnualOfferStandardYearlyMessage;
        this.singleStandardAnnualOfferStandardYearlyNormalPrice = singleStandardAnnualOfferStandardYearlyNormalPrice;
        this.singleStandardAnnualOfferStandardYearlyOffer = singleStandardAnnualOfferStandardYearlyOffer;
        this.singleStandardAnnualOfferStandardYearlyOuter = singleStandardAnnualOfferStandardYearlyOuter;
        this.singleStandardAnnualOfferStandardYearlyPillLayout = singleStandardAnnualOfferStandardYearlyPillLayout;
        this.singleStandardAnnualOfferStandardYearlyReducedPrice = singleStandardAnnualOfferStandardYearlyReducedPrice;
        this.singleStandardAnnualOfferStandardYearlySavePerc2 = singleStandardAnnualOfferStandardYearlySavePerc2;
    }

    /**
     * Narrows the return type of ViewBinding.getRoot to ConstraintLayout, so call sites need no
     * cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the inflater cannot turn the root's layout_ attributes into
     * LayoutParams; the caller supplies them when it adds the root to a container.
     */
    @NonNull
    public static IabSingleStandardAnnualOfferLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, since the attach step calls
     * parent.addView directly.
     */
    @NonNull
    public static IabSingleStandardAnnualOfferLayoutBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build LayoutParams suited to
        // that parent, while the add itself is left to the explicit call below.
        View root = inflater.inflate(R.layout.iab_single_standard_annual_offer_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind can still throw here if the inflated layout lacks a required id.
        return bind(root);
    }

    /**
     * The root must itself be a ConstraintLayout, because it is cast before any lookup and a
     * different type fails at once with ClassCastException.
     */
    @NonNull
    public static IabSingleStandardAnnualOfferLayoutBinding bind(@NonNull View rootView) {
        // id holds the view id last looked up, reported if that view is missing.
        int id;
        // Each failed lookup breaks out of this labeled block, which skips the return and falls
        // through to the error path with id still set to the id that failed.
        missingId: {
            ConstraintLayout single_standard_annual_offer_layout = (ConstraintLayout) rootView;
            // Lookups run in this order, so when several views are absent only the first of them
            // here is reported.
            id = R.id.single_standard_annual_offer__monthly_button;
            MaterialButton singleStandardAnnualOfferMonthlyButton = ViewBindings.findChildViewById(rootView, id);
            if (singleStandardAnnualOfferMonthlyButton == null) {
                break missingId;
            }
            id = R.id.single_standard_annual_offer__monthly_divider;
            View singleStandardAnnualOfferMonthlyDivider = ViewBindings.findChildViewById(rootView, id);
            if (singleStandardAnnualOfferMonthlyDivider == null) {
                break missingId;
            }
            id = R.id.single_standard_annual_offer__monthly_price;
            TextView singleStandardAnnualOfferMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
            if (singleStandardAnnualOfferMonthlyPrice == null) {
                break missingId;
            }
            id = R.id.single_standard_annual_offer__standard_yearly__button;
            MaterialButton singleStandardAnnualOfferStandardYearlyButton = ViewBindings.findChildViewById(rootView, id);
            if (singleStandardAnnualOfferStandardYearlyButton == null) {
                break missingId;
            }
            id = R.id.single_standard_annual_offer__standard_yearly_layout;
            ConstraintLayout singleStandardAnnualOfferStandardYearlyLayout = ViewBindings.findChildViewById(rootView, id);
            if (singleStandardAnnualOfferStandardYearlyLayout == null) {
                break missingId;
            }
            id = R.id.single_standard_annual_offer__standard_yearly__message;
            ExpiryDateTextView singleStandardAnnualOfferStandardYearlyMessage = ViewBindings.findChildViewById(rootView, id);
            if (singleStandardAnnualOfferStandardYearlyMessage == null) {
                break missingId;
            }
            id = R.id.single_standard_annual_offer__standard_yearly__normal_price;
            TextView singleStandardAnnualOfferStandardYearlyNormalPrice = ViewBindings.findChildViewById(rootView, id);
            if (singleStandardAnnualOfferStandardYearlyNormalPrice == null) {
                break missingId;
            }
            id = R.id.single_standard_annual_offer__standard_yearly__offer;
            ConstraintLayout singleStandardAnnualOfferStandardYearlyOffer = ViewBindings.findChildViewById(rootView, id);
            if (singleStandardAnnualOfferStandardYearlyOffer == null) {
                break missingId;
            }
            id = R.id.single_standard_annual_offer__standard_yearly_outer;
            ConstraintLayout singleStandardAnnualOfferStandardYearlyOuter = ViewBindings.findChildViewById(rootView, id);
            if (singleStandardAnnualOfferStandardYearlyOuter == null) {
                break missingId;
            }
            id = R.id.single_standard_annual_offer__standard_yearly_pill_layout;
            ConstraintLayout singleStandardAnnualOfferStandardYearlyPillLayout = ViewBindings.findChildViewById(rootView, id);
            if (singleStandardAnnualOfferStandardYearlyPillLayout == null) {
                break missingId;
            }
            id = R.id.single_standard_annual_offer__standard_yearly__reduced_price;
            TextView singleStandardAnnualOfferStandardYearlyReducedPrice = ViewBindings.findChildViewById(rootView, id);
            if (singleStandardAnnualOfferStandardYearlyReducedPrice == null) {
                break missingId;
            }
            id = R.id.single_standard_annual_offer__standard_yearly__save_perc2;
            TextView singleStandardAnnualOfferStandardYearlySavePerc2 = ViewBindings.findChildViewById(rootView, id);
            if (singleStandardAnnualOfferStandardYearlySavePerc2 == null) {
                break missingId;
            }
            // rootView is cast again here; it is the same object already held in
            // single_standard_annual_offer_layout, so getRoot and that field return one view.
            return new IabSingleStandardAnnualOfferLayoutBinding((ConstraintLayout) rootView,
                    single_standard_annual_offer_layout, singleStandardAnnualOfferMonthlyButton,
                    singleStandardAnnualOfferMonthlyDivider, singleStandardAnnualOfferMonthlyPrice,
                    singleStandardAnnualOfferStandardYearlyButton,
                    singleStandardAnnualOfferStandardYearlyLayout,
                    singleStandardAnnualOfferStandardYearlyMessage,
                    singleStandardAnnualOfferStandardYearlyNormalPrice,
                    singleStandardAnnualOfferStandardYearlyOffer,
                    singleStandardAnnualOfferStandardYearlyOuter,
                    singleStandardAnnualOfferStandardYearlyPillLayout,
                    singleStandardAnnualOfferStandardYearlyReducedPrice,
                    singleStandardAnnualOfferStandardYearlySavePerc2);
        }
        // Reached only after a break. For example, if the monthly price view is absent, the button
        // and divider lookups succeed, id is set to the price id, and the null check breaks; this
        // line then resolves that id to its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view fails here at bind time as a NullPointerException, instead of showing up
        // later as a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
