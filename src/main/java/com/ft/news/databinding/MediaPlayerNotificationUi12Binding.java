/*
 * Binds R.layout.media_player_notification_ui_12 to typed fields, carrying pausePlay and title
 * but, unlike the expanded variant, no desc. inflate builds the tree and passes its root to bind,
 * which checks the two children and only then constructs the binding. container is the root cast
 * to RelativeLayout, so it and getRoot() return the same object.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ft.news.R;

/**
 * A view binding for the media_player_notification_ui_12.
 */
public final class MediaPlayerNotificationUi12Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageButton pausePlay;

  @NonNull
  public final TextView title;

  private MediaPlayerNotificationUi12Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ImageButton pausePlay,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.pausePlay = pausePlay;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPlayerNotificationUi12Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the caller gets a detached root and must add it to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPlayerNotificationUi12Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_player_notification_ui_12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPlayerNotificationUi12Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Taken from the root rather than searched for, so it can never be the missing view reported
      // below; a root that is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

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

      return new MediaPlayerNotificationUi12Binding((RelativeLayout) rootView, container, pausePlay, title);
    }
    // Because id is set before each search, an absent pausePlay stops the block before the title
    // lookup runs, and the message names pausePlay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
