/*
 * Binds R.layout.nav_header_view to typed final fields: a LinearLayout header with two account
 * text views, a MaterialButton and eight RelativeLayout menu entries. It can be built on its own
 * through inflate, or through bind on a subtree already inflated inside another layout, as
 * MainActivityLayoutBinding.bind does with nav_header_view. bind checks the eleven children in
 * declaration order and constructs the binding only if all of them exist; otherwise it throws with
 * the first missing ID.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ft.news.R;
import com.google.android.material.button.MaterialButton;

/**
 * A view binding for the nav_header_view.
 */
public final class NavHeaderViewBinding implements ViewBinding {
  /**
   * The header root, which getRoot returns typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountStatus;

  @NonNull
  public final TextView accountType;

  /**
   * Each menu field is typed as a RelativeLayout, so the binding exposes the whole entry view
   * rather than a text or icon inside it.
   */
  @NonNull
  public final RelativeLayout menuLogin;

  @NonNull
  public final RelativeLayout menuMyft;

  @NonNull
  public final RelativeLayout menuNewsfeed;

  @NonNull
  public final RelativeLayout menuNewsletters;

  @NonNull
  public final RelativeLayout menuNotifications;

  @NonNull
  public final RelativeLayout menuSearch;

  @NonNull
  public final RelativeLayout menuStockPickingGame;

  @NonNull
  public final RelativeLayout menuSubscribe;

  @NonNull
  public final MaterialButton subscribeButton;

  private NavHeaderViewBinding(@NonNull LinearLayout rootView, @NonNull TextView accountStatus,
      @NonNull TextView accountType, @NonNull RelativeLayout menuLogin,
      @NonNull RelativeLayout menuMyft, @NonNull RelativeLayout menuNewsfeed,
      @NonNull RelativeLayout menuNewsletters, @NonNull RelativeLayout menuNotifications,
      @NonNull RelativeLayout menuSearch, @NonNull RelativeLayout menuStockPickingGame,
      @NonNull RelativeLayout menuSubscribe, @NonNull MaterialButton subscribeButton) {
    this.rootView = rootView;
    this.accountStatus = accountStatus;
    this.accountType = accountType;
    this.menuLogin = menuLogin;
    this.menuMyft = menuMyft;
    this.menuNewsfeed = menuNewsfeed;
    this.menuNewsletters = menuNewsletters;
    this.menuNotifications = menuNotifications;
    this.menuSearch = menuSearch;
    this.menuStockPickingGame = menuStockPickingGame;
    this.menuSubscribe = menuSubscribe;
    this.subscribeButton = subscribeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true, addView on a null parent would
    // throw, so a parent is required in that case.
    View root = inflater.inflate(R.layout.nav_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // When called from MainActivityLayoutBinding.bind, a failure here throws with the header's
    // missing ID before the main binding is built.
    missingId: {
      id = R.id.account_status;
      TextView accountStatus = ViewBindings.findChildViewById(rootView, id);
      if (accountStatus == null) {
        break missingId;
      }

      id = R.id.account_type;
      TextView accountType = ViewBindings.findChildViewById(rootView, id);
      if (accountType == null) {
        break missingId;
      }

      // The menu lookups run in this fixed order, so with several entries absent only the earliest
      // is reported, such as menu_login before menu_search.
      id = R.id.menu_login;
      RelativeLayout menuLogin = ViewBindings.findChildViewById(rootView, id);
      if (menuLogin == null) {
        break missingId;
      }

      id = R.id.menu_myft;
      RelativeLayout menuMyft = ViewBindings.findChildViewById(rootView, id);
      if (menuMyft == null) {
        break missingId;
      }

      id = R.id.menu_newsfeed;
      RelativeLayout menuNewsfeed = ViewBindings.findChildViewById(rootView, id);
      if (menuNewsfeed == null) {
        break missingId;
      }

      id = R.id.menu_newsletters;
      RelativeLayout menuNewsletters = ViewBindings.findChildViewById(rootView, id);
      if (menuNewsletters == null) {
        break missingId;
      }

      id = R.id.menu_notifications;
      RelativeLayout menuNotifications = ViewBindings.findChildViewById(rootView, id);
      if (menuNotifications == null) {
        break missingId;
      }

      id = R.id.menu_search;
      RelativeLayout menuSearch = ViewBindings.findChildViewById(rootView, id);
      if (menuSearch == null) {
        break missingId;
      }

      id = R.id.menu_stock_picking_game;
      RelativeLayout menuStockPickingGame = ViewBindings.findChildViewById(rootView, id);
      if (menuStockPickingGame == null) {
        break missingId;
      }

      id = R.id.menu_subscribe;
      RelativeLayout menuSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (menuSubscribe == null) {
        break missingId;
      }

      id = R.id.subscribe_button;
      MaterialButton subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      // All eleven children are non-null here. The root is cast to LinearLayout, so a different
      // root type throws ClassCastException.
      return new NavHeaderViewBinding((LinearLayout) rootView, accountStatus, accountType,
          menuLogin, menuMyft, menuNewsfeed, menuNewsletters, menuNotifications, menuSearch,
          menuStockPickingGame, menuSubscribe, subscribeButton);
    }
    // For example, if subscribe_button is missing after every menu entry was found, the message
    // ends in id/subscribe_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
