/*
 * Binds a bullet-point layout whose ConstraintLayout root holds a lead text and six numbered
 * points, each with its own bullet view, thirteen child views in all. bind looks them up in a
 * fixed order and throws a NullPointerException naming the first absent one, so a returned object
 * has every field set. The root is exposed twice, through getRoot and as the bulletPoints field.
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

public final class IabBulletPointsStandardLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView. bind takes it by casting the root, not by a lookup, so no
   * missing-view error can arise for it.
   */
  @NonNull
  public final ConstraintLayout bulletPoints;

  @NonNull
  public final TextView lead;

  @NonNull
  public final TextView pointFive;

  @NonNull
  public final TextView pointFiveBullet;

  @NonNull
  public final TextView pointFour;

  @NonNull
  public final TextView pointFourBullet;

  @NonNull
  public final TextView pointOne;

  /**
   * Typed AppCompatTextView while the other bullets are TextView. If the view with the
   * point_one_bullet id is not an AppCompatTextView, the assignment in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final AppCompatTextView pointOneBullet;

  @NonNull
  public final TextView pointSix;

  @NonNull
  public final TextView pointSixBullet;

  @NonNull
  public final TextView pointThree;

  @NonNull
  public final TextView pointThreeBullet;

  @NonNull
  public final TextView pointTwo;

  @NonNull
  public final TextView pointTwoBullet;

  private IabBulletPointsStandardLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bulletPoints, @NonNull TextView lead, @NonNull TextView pointFive,
      @NonNull TextView pointFiveBullet, @NonNull TextView pointFour,
      @NonNull TextView pointFourBullet, @NonNull TextView pointOne,
      @NonNull AppCompatTextView pointOneBullet, @NonNull TextView pointSix,
      @NonNull TextView pointSixBullet, @NonNull TextView pointThree,
      @NonNull TextView pointThreeBullet, @NonNull TextView pointTwo,
      @NonNull TextView pointTwoBullet) {
    this.rootView = rootView;
    this.bulletPoints = bulletPoints;
    this.lead = lead;
    this.pointFive = pointFive;
    this.pointFiveBullet = pointFiveBullet;
    this.pointFour = pointFour;
    this.pointFourBullet = pointFourBullet;
    this.pointOne = pointOne;
    this.pointOneBullet = pointOneBullet;
    this.pointSix = pointSix;
    this.pointSixBullet = pointSixBullet;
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
  public static IabBulletPointsStandardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IabBulletPointsStandardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the parent's layout parameters apply; attaching, if requested, happens
    // through addView and needs parent to be non-null.
    View root = inflater.inflate(R.layout.iab_bullet_points_standard_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run lead first, then the points in the order five, four, one, six, three, two, each
   * followed by its bullet. That order decides which id is named when several are missing: with
   * point_one and point_two both absent, point_one is reported.
   */
  @NonNull
  public static IabBulletPointsStandardLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Taken from the root before any lookup, because findChildViewById searches only the root's
      // descendants and could not return the root itself. Unlike in the lookups' own checks, a
      // non-ConstraintLayout root fails here with a ClassCastException before any missing child is
      // noticed.
      ConstraintLayout bulletPoints = (ConstraintLayout) rootView;

      id = R.id.lead;
      TextView lead = ViewBindings.findChildViewById(rootView, id);
      if (lead == null) {
        break missingId;
      }

      id = R.id.point_five;
      TextView pointFive = ViewBindings.findChildViewById(rootView, id);
      if (pointFive == null) {
        break missingId;
      }

      id = R.id.point_five_bullet;
      TextView pointFiveBullet = ViewBindings.findChildViewById(rootView, id);
      if (pointFiveBullet == null) {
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

      id = R.id.point_six;
      TextView pointSix = ViewBindings.findChildViewById(rootView, id);
      if (pointSix == null) {
        break missingId;
      }

      id = R.id.point_six_bullet;
      TextView pointSixBullet = ViewBindings.findChildViewById(rootView, id);
      if (pointSixBullet == null) {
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

      // Reached only when all thirteen lookups succeeded; the root is passed twice, as rootView
      // and as bulletPoints.
      return new IabBulletPointsStandardLayoutBinding((ConstraintLayout) rootView, bulletPoints,
          lead, pointFive, pointFiveBullet, pointFour, pointFourBullet, pointOne, pointOneBullet,
          pointSix, pointSixBullet, pointThree, pointThreeBullet, pointTwo, pointTwoBullet);
    }
    // The full resource name, of the form package:id/entry, is used so the message identifies
    // which of the thirteen views is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
