/*
 * Binds the views of R.layout.media_player_notification_expanded_ui_12 to typed fields. inflate
 * produces the view tree, bind checks the desc, pausePlay and title children by ID, and the
 * private constructor stores them. Unlike those children, container is not looked up: it is the
 * root itself, so container and getRoot() refer to the same RelativeLayout.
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
 * A view binding for the media_player_notification_expanded_ui_12.
 */
public final class MediaPlayerNotificationExpandedUi12Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageButton pausePlay;

  @NonNull
  public final TextView title;

  private MediaPlayerNotificationExpandedUi12Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TextView desc, @NonNull ImageButton pausePlay,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.desc = desc;
    this.pausePlay = pausePlay;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPlayerNotificationExpandedUi12Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPlayerNotificationExpandedUi12Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching happens below, so attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.media_player_notification_expanded_ui_12, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPlayerNotificationExpandedUi12Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // There is no lookup for container; it is the root cast to RelativeLayout, so a root of
      // another type throws ClassCastException before any child is checked.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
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

      return new MediaPlayerNotificationExpandedUi12Binding((RelativeLayout) rootView, container,
          desc, pausePlay, title);
    }
    // id holds the first ID that failed; for example, a missing title after desc and pausePlay
    // were found gives a message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
