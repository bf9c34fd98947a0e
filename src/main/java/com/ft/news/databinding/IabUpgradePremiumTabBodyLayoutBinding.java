/*
 * Binds the premium tab body layout's buttons, divider and price texts to typed fields. Both
 * inflate methods create the tree from the layout resource and pass its root to bind. bind finds
 * five children by id and returns a binding only if all of them are present; otherwise it throws
 * with the first missing id. The root view is stored twice, once as rootView and once as
 * iabUpgradePremiumTabMonthlyLayout.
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

public final class IabUpgradePremiumTabBodyLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton iabUpgradePremiumTabMonthlyButton;

    @NonNull
    public final View iabUpgradePremiumTabMonthlyDivider;

    /**
     * Holds the root view, not a child, because bind assigns it from a cast of rootView rather
     * than from a lookup.
     */
    @NonNull
    public final ConstraintLayout iabUpgradePremiumTabMonthlyLayout;

    @NonNull
    public final TextView iabUpgradePremiumTabMonthlyPrice;

    @NonNull
    public final MaterialButton iabUpgradePremiumTabYearlyButton;

    @NonNull
    public final TextView iabUpgradePremiumTabYearlyPrice;

    /**
     * Called only from bind once all five lookups succeed, so every field is non-null.
     */
    private IabUpgradePremiumTabBodyLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton iabUpgradePremiumTabMonthlyButton,
            @NonNull View iabUpgradePremiumTabMonthlyDivider,
            @NonNull ConstraintLayout iabUpgradePremiumTabMonthlyLayout,
            @NonNull TextView iabUpgradePremiumTabMonthlyPrice,
            @NonNull MaterialButton iabUpgradePremiumTabYearlyButton,
            @NonNull TextView iabUpgradePremiumTabYearlyPrice) {
        this.rootView = rootView;
        this.iabUpgradePremiumTabMonthlyButton = iabUpgradePremiumTabMonthlyButton;
        this.iabUpgradePremiumTabMonthlyDivider = iabUpgradePremiumTabMonthlyDivider;
        this.iabUpgradePremiumTabMonthlyLayout = iabUpgradePremiumTabMonthlyLayout;
        this.iabUpgradePremiumTabMonthlyPrice = iabUpgradePremiumTabMonthlyPrice;
        this.iabUpgradePremiumTabYearlyButton = iabUpgradePremiumTabYearlyButton;
        this.iabUpgradePremiumTabYearlyPrice = iabUpgradePremiumTabYearlyPrice;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IabUpgradePremiumTabBodyLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into LayoutParams until the
        // caller adds the root to a container.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the root is added with
     * parent.addView; parent is also passed to the inflater so it can build matching LayoutParams.
     */
    @NonNull
    public static IabUpgradePremiumTabBodyLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.iab_upgrade__premium_tab__body_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IabUpgradePremiumTabBodyLayoutBinding bind(@NonNull View rootView) {
        // id holds the view id last looked up, reported if that view is missing.
        int id;
        // Every break from this block skips the return and lands on the error path, with id naming
        // the lookup that failed.
        missingId: {
            id = R.id.iab_upgrade__premium_tab__monthly_button;
            MaterialButton iabUpgradePremiumTabMonthlyButton = ViewBindings.findChildViewById(rootView, id);
            if (iabUpgradePremiumTabMonthlyButton == null) {
                break missingId;
            }

            id = R.id.iab_upgrade__premium_tab__monthly_divider;
            View iabUpgradePremiumTabMonthlyDivider = ViewBindings.findChildViewById(rootView, id);
            if (iabUpgradePremiumTabMonthlyDivider == null) {
                break missingId;
            }

            // This root cast comes after two lookups, so a missing button or divider is reported
            // before a root that is not a ConstraintLayout would raise ClassCastException.
            ConstraintLayout iabUpgradePremiumTabMonthlyLayout = (ConstraintLayout) rootView;

            id = R.id.iab_upgrade__premium_tab__monthly_price;
            TextView iabUpgradePremiumTabMonthlyPrice = ViewBindings.findChildViewById(rootView, id);
            if (iabUpgradePremiumTabMonthlyPrice == null) {
                break missingId;
            }

            id = R.id.iab_upgrade__premium_tab__yearly_button;
            MaterialButton iabUpgradePremiumTabYearlyButton = ViewBindings.findChildViewById(rootView, id);
            if (iabUpgradePremiumTabYearlyButton == null) {
                break missingId;
            }

            id = R.id.iab_upgrade__premium_tab__yearly_price;
            TextView iabUpgradePremiumTabYearlyPrice = ViewBindings.findChildViewById(rootView, id);
            if (iabUpgradePremiumTabYearlyPrice == null) {
                break missingId;
            }

            // The root is cast again and passed both as rootView and as the monthly layout, so
            // both fields refer to the same object.
            return new IabUpgradePremiumTabBodyLayoutBinding((ConstraintLayout) rootView,
                    iabUpgradePremiumTabMonthlyButton, iabUpgradePremiumTabMonthlyDivider,
                    iabUpgradePremiumTabMonthlyLayout, iabUpgradePremiumTabMonthlyPrice,
                    iabUpgradePremiumTabYearlyButton, iabUpgradePremiumTabYearlyPrice);
        }
        // For example, if only the yearly price is missing, the four earlier lookups succeed, id
        // ends as the yearly price id, and the message shows that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
