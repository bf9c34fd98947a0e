/*
 * Binds the views of R.layout.main_activity_layout to typed final fields so callers reach them
 * without repeated lookups. The two inflate overloads inflate the layout and hand the root to
 * bind. bind resolves twelve children by ID, passes the nav header subtree to
 * NavHeaderViewBinding.bind, and only then calls the private constructor. A binding therefore
 * exists only when every required view was found, and getRoot returns the CoordinatorLayout at the
 * top of the tree.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ft.news.R;
import com.ft.news.presentation.navigation.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;

/**
 * A view binding for the main_activity_layout.
 */
public final class MainActivityLayoutBinding implements ViewBinding {
  /**
   * The inflated root itself; it is kept private and exposed through getRoot, unlike the public
   * child fields.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageButton dismissBottomSheet;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationMenuView menuExtras;

  @NonNull
  public final NavigationMenuView menuMain;

  /**
   * Holds a nested binding rather than a raw view, so the header's own children are reached as
   * navHeaderView.subscribeButton and so on.
   */
  @NonNull
  public final NavHeaderViewBinding navHeaderView;

  @NonNull
  public final NavigationView navSectionsNavigationView;

  @NonNull
  public final FrameLayout signInBanner;

  @NonNull
  public final AppCompatButton signInBottomSheet;

  @NonNull
  public final FrameLayout splashScreenContainer;

  @NonNull
  public final AppCompatButton subscribeOrTryBottomSheet;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout webviewContainer;

  /**
   * Private so that bind is the only way to build an instance, and bind passes arguments only
   * after checking each one is non-null.
   */
  private MainActivityLayoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageButton dismissBottomSheet, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationMenuView menuExtras, @NonNull NavigationMenuView menuMain,
      @NonNull NavHeaderViewBinding navHeaderView,
      @NonNull NavigationView navSectionsNavigationView, @NonNull FrameLayout signInBanner,
      @NonNull AppCompatButton signInBottomSheet, @NonNull FrameLayout splashScreenContainer,
      @NonNull AppCompatButton subscribeOrTryBottomSheet, @NonNull Toolbar toolbar,
      @NonNull FrameLayout webviewContainer) {
    this.rootView = rootView;
    this.dismissBottomSheet = dismissBottomSheet;
    this.drawerLayout = drawerLayout;
    this.menuExtras = menuExtras;
    this.menuMain = menuMain;
    this.navHeaderView = navHeaderView;
    this.navSectionsNavigationView = navSectionsNavigationView;
    this.signInBanner = signInBanner;
    this.signInBottomSheet = signInBottomSheet;
    this.splashScreenContainer = splashScreenContainer;
    this.subscribeOrTryBottomSheet = subscribeOrTryBottomSheet;
    this.toolbar = toolbar;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until something
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; passing parent still lets the inflater build layout
    // params for the root from it. When attachToParent is true the parent must be non-null, since
    // addView is called on it directly.
    View root = inflater.inflate(R.layout.main_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup jump past the constructor to the error code below,
    // with id still holding the ID that failed.
    missingId: {
      id = R.id.dismiss_bottom_sheet;
      AppCompatImageButton dismissBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (dismissBottomSheet == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.menu_extras;
      NavigationMenuView menuExtras = ViewBindings.findChildViewById(rootView, id);
      if (menuExtras == null) {
        break missingId;
      }

      id = R.id.menu_main;
      NavigationMenuView menuMain = ViewBindings.findChildViewById(rootView, id);
      if (menuMain == null) {
        break missingId;
      }

      // The header is fetched as a plain View and wrapped next. If NavHeaderViewBinding.bind finds
      // one of its own children missing, its exception propagates from there rather than from the
      // message built below.
      id = R.id.nav_header_view;
      View navHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (navHeaderView == null) {
        break missingId;
      }
      NavHeaderViewBinding binding_navHeaderView = NavHeaderViewBinding.bind(navHeaderView);

      id = R.id.nav_sections_navigation_view;
      NavigationView navSectionsNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (navSectionsNavigationView == null) {
        break missingId;
      }

      id = R.id.sign_in_banner;
      FrameLayout signInBanner = ViewBindings.findChildViewById(rootView, id);
      if (signInBanner == null) {
        break missingId;
      }

      id = R.id.sign_in_bottom_sheet;
      AppCompatButton signInBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (signInBottomSheet == null) {
        break missingId;
      }

      id = R.id.splash_screen_container;
      FrameLayout splashScreenContainer = ViewBindings.findChildViewById(rootView, id);
      if (splashScreenContainer == null) {
        break missingId;
      }

      id = R.id.subscribe_or_try_bottom_sheet;
      AppCompatButton subscribeOrTryBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (subscribeOrTryBottomSheet == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview_container;
      FrameLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast assumes the layout root is a
      // CoordinatorLayout; any other root type fails with ClassCastException.
      return new MainActivityLayoutBinding((CoordinatorLayout) rootView, dismissBottomSheet,
          drawerLayout, menuExtras, menuMain, binding_navHeaderView, navSectionsNavigationView,
          signInBanner, signInBottomSheet, splashScreenContainer, subscribeOrTryBottomSheet,
          toolbar, webviewContainer);
    }
    // Example: if dismiss_bottom_sheet is found but drawer_layout is not, id equals
    // R.id.drawer_layout here and getResourceName yields a name of the form
    // package:id/drawer_layout, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
