/*
 * Binds the premium tab bullet point layout to typed fields: a lead text plus four points, each
 * paired with its own bullet view. The inflate methods build the tree from the layout resource and
 * hand its root to bind. bind casts the root to ConstraintLayout and finds nine children by id. It
 * constructs the binding only when all of them are present, and otherwise throws with the first id
 * that was not found.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ft.news.R;

public final class IabUpgradePremiumTabBulletPointsLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Same view as rootView, because bind takes it from the cast of the root instead of from a
     * lookup.
     */
    @NonNull
    public final ConstraintLayout bulletPoints;

    @NonNull
    public final TextView lead;

    @NonNull
    public final TextView pointFour;

    @NonNull
    public final TextView pointFourBullet;

    @NonNull
    public final TextView pointOne;

    /**
     * Unlike the other bullets, this is typed AppCompatTextView, so the layout must place that
     * class or a subclass under point_one_bullet; a plain TextView there would fail with
     * ClassCastException in bind.
     */
    @NonNull
    public final AppCompatTextView pointOneBullet;

    @NonNull
    public final TextView pointThree;

    @NonNull
    public final TextView pointThreeBullet;

    @NonNull
    public final TextView pointTwo;

    @NonNull
    public final TextView pointTwoBullet;

    /**
     * Only bind calls this, after all nine lookups have returned views.
     */
    private IabUpgradePremiumTabBulletPointsLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout bulletPoints,
            @NonNull TextView lead,
            @NonNull TextView pointFour,
            @NonNull TextView pointFourBullet,
            @NonNull TextView pointOne,
            @NonNull AppCompatTextView pointOneBullet,
            @NonNull TextView pointThree,
            @NonNull TextView pointThreeBullet,
            @NonNull TextView pointTwo,
            @NonNull TextView pointTwoBullet) {
        this.rootView = rootView;
        this.bulletPoints = bulletPoints;
        this.lead = lead;
        this.pointFour = pointFour;
        this.pointFourBullet = pointFourBullet;
        this.pointOne = pointOne;
        this.pointOneBullet = pointOneBullet;
        this.pointThree = pointThree;
        this.pointThreeBullet = pointThreeBullet;
        this.pointTwo = pointTwo;
        this.pointTwoBullet = pointTwoBullet;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IabUpgradePremiumTabBulletPointsLayoutBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes are not turned into LayoutParams; the
        // caller supplies them when it attaches the root.
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true and parent is null, the call fails at parent.addView; otherwise
     * parent is used only to give the inflated root matching LayoutParams.
     */
    @NonNull
    public static IabUpgradePremiumTabBulletPointsLayoutBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.iab_upgrade__premium_tab__bullet_points_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IabUpgradePremiumTabBulletPointsLayoutBinding bind(@NonNull View rootView) {
        // id holds the view id last looked up, reported if that view is missing.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a ConstraintLayout fails here
            // with ClassCastException rather than with the missing-view message.
            ConstraintLayout bulletPoints = (ConstraintLayout) rootView;

            // Ids are checked in this fixed order, which is not the order of the points: four,
            // one, three, two. For example, with both point_two and point_three absent,
            // point_three is the one reported.
            id = R.id.lead;
            TextView lead = ViewBindings.findChildViewById(rootView, id);
            if (lead == null) {
                break missingId;
            }

            id = R.id.point_four;
            TextView pointFour = ViewBindings.findChildViewById(rootView, id);
            if (pointFour == null) {
                break missingId;
            }

            id = R.id.point_four_bullet;
            TextView pointFourBullet = ViewBindings.findChildViewById(rootView, id);
            if (pointFourBullet == null) {
                break missingId;
            }

            id = R.id.point_one;
            TextView pointOne = ViewBindings.findChildViewById(rootView, id);
            if (pointOne == null) {
                break missingId;
            }

            id = R.id.point_one_bullet;
            AppCompatTextView pointOneBullet = ViewBindings.findChildViewById(rootView, id);
            if (pointOneBullet == null) {
                break missingId;
            }

            id = R.id.point_three;
            TextView pointThree = ViewBindings.findChildViewById(rootView, id);
            if (pointThree == null) {
                break missingId;
            }

            id = R.id.point_three_bullet;
            TextView pointThreeBullet = ViewBindings.findChildViewById(rootView, id);
            if (pointThreeBullet == null) {
                break missingId;
            }

            id = R.id.point_two;
            TextView pointTwo = ViewBindings.findChildViewById(rootView, id);
            if (pointTwo == null) {
                break missingId;
            }

            id = R.id.point_two_bullet;
            TextView pointTwoBullet = ViewBindings.findChildViewById(rootView, id);
            if (pointTwoBullet == null) {
                break missingId;
            }

            return new IabUpgradePremiumTabBulletPointsLayoutBinding((ConstraintLayout) rootView,
                    bulletPoints, lead, pointFour, pointFourBullet, pointOne, pointOneBullet,
                    pointThree, pointThreeBullet, pointTwo, pointTwoBullet);
        }
        // Reached only by a break; getResourceName turns the numeric id into its full resource
        // name, so the message names the id as the layout declares it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
