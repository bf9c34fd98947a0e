/*
 * Holds typed references to the push notification layout's brand label, top story caption and top
 * story image, bound once from the inflated root. Inflating goes through bind, which looks the
 * three children up in order and throws NullPointerException naming the first one not found. A
 * root that is not a LinearLayout fails with ClassCastException instead.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ft.news.R;

public final class PushNotificationLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView brand;

  @NonNull
  public final TextView topStoryCaption;

  @NonNull
  public final ImageView topStoryImage;

  private PushNotificationLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView brand,
      @NonNull TextView topStoryCaption, @NonNull ImageView topStoryImage) {
    this.rootView = rootView;
    this.brand = brand;
    this.topStoryCaption = topStoryCaption;
    this.topStoryImage = topStoryImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PushNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PushNotificationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build the root's layout params here. Attaching happens on the next
    // line and needs a non-null parent.
    View root = inflater.inflate(R.layout.push_notification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushNotificationLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so falling out of this block reports
    // exactly the view that was missing. For example, if brand is found but the caption is not,
    // top_story_caption is reported.
    missingId: {
      id = R.id.brand;
      TextView brand = ViewBindings.findChildViewById(rootView, id);
      if (brand == null) {
        break missingId;
      }

      id = R.id.top_story_caption;
      TextView topStoryCaption = ViewBindings.findChildViewById(rootView, id);
      if (topStoryCaption == null) {
        break missingId;
      }

      id = R.id.top_story_image;
      ImageView topStoryImage = ViewBindings.findChildViewById(rootView, id);
      if (topStoryImage == null) {
        break missingId;
      }

      return new PushNotificationLayoutBinding((LinearLayout) rootView, brand, topStoryCaption,
          topStoryImage);
    }
    // getResourceName gives the ID's full resource name, in package:type/entry form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
