/*
 * Holds typed references to the views of the notifications settings layout, so callers reach its
 * list, master switch, switch label and settings container without looking them up again. Both
 * inflate overloads build the view tree and pass its root to bind. bind can also be called
 * directly on a root inflated elsewhere; it resolves every child by ID once and throws if any is
 * absent. No state is kept beyond the final view references.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ft.news.R;

public final class NotificationsSettingsActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final SwitchCompat masterSwitch;

  @NonNull
  public final TextView masterSwitchLabel;

  @NonNull
  public final FrameLayout notificationSettingsContainer;

  private NotificationsSettingsActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ListView list, @NonNull SwitchCompat masterSwitch,
      @NonNull TextView masterSwitchLabel, @NonNull FrameLayout notificationSettingsContainer) {
    this.rootView = rootView;
    this.list = list;
    this.masterSwitch = masterSwitch;
    this.masterSwitchLabel = masterSwitchLabel;
    this.notificationSettingsContainer = notificationSettingsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationsSettingsActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets default layout params and is left for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationsSettingsActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches manually below; passing parent still lets the root's layout
    // params be built for that container. When attachToParent is true, parent must not be null, or
    // addView throws.
    View root = inflater.inflate(R.layout.notifications_settings_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsSettingsActivityLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves it holding the ID that failed. Because the
    // lookups run in this order, the first missing view is the one reported.
    missingId: {
      // A platform ID rather than an app one, so a missing list is reported with the android
      // package name, as android:id/list.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.master_switch;
      SwitchCompat masterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (masterSwitch == null) {
        break missingId;
      }

      id = R.id.master_switch_label;
      TextView masterSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (masterSwitchLabel == null) {
        break missingId;
      }

      id = R.id.notification_settings_container;
      FrameLayout notificationSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingsContainer == null) {
        break missingId;
      }

      return new NotificationsSettingsActivityLayoutBinding((LinearLayout) rootView, list,
          masterSwitch, masterSwitchLabel, notificationSettingsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
