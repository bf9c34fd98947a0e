/*
 * Binds R.layout.media_player_notification_ui, the variant that has an icon in addition to desc,
 * pausePlay and title. inflate builds the tree and hands it to bind, which checks the four
 * children in the order desc, icon, pausePlay, title. The binding is constructed only when all
 * four are present. container is the root cast to RelativeLayout, so it is the same object
 * getRoot() returns.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ft.news.R;

/**
 * A view binding for the media_player_notification_ui.
 */
public final class MediaPlayerNotificationUiBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView desc;

  /**
   * Not carried by the two ui_12 bindings; bind requires it here, so a layout without a view with
   * the icon ID cannot be bound with this class.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageButton pausePlay;

  @NonNull
  public final TextView title;

  private MediaPlayerNotificationUiBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TextView desc, @NonNull ImageView icon,
      @NonNull ImageButton pausePlay, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.desc = desc;
    this.icon = icon;
    this.pausePlay = pausePlay;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPlayerNotificationUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPlayerNotificationUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attachToParent is true; the explicit addView below
    // does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.media_player_notification_ui, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPlayerNotificationUiBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // Checked after desc, so a layout missing both desc and icon reports only desc.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.pausePlay;
      ImageButton pausePlay = ViewBindings.findChildViewById(rootView, id);
      if (pausePlay == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MediaPlayerNotificationUiBinding((RelativeLayout) rootView, container, desc, icon,
          pausePlay, title);
    }
    // getResourceName turns the failed int ID back into its resource name for the message, for
    // example one ending in id/icon when only the icon is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
