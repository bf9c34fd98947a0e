/*
 * Wraps a layout consisting of one TextView, which is both the root and the view exposed as
 * widgetArticleTitle. bind does no child search: it null-checks the root and casts it.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ft.news.R;

public final class WidgetArticleTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same object as rootView, so text set through either field shows in the one view.
   */
  @NonNull
  public final TextView widgetArticleTitle;

  private WidgetArticleTitleBinding(@NonNull TextView rootView,
      @NonNull TextView widgetArticleTitle) {
    this.rootView = rootView;
    this.widgetArticleTitle = widgetArticleTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetArticleTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetArticleTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_article_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetArticleTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup here: the root view serves as the title, cast once here and again for rootView. A
    // root that is not a TextView throws ClassCastException.
    TextView widgetArticleTitle = (TextView) rootView;

    return new WidgetArticleTitleBinding((TextView) rootView, widgetArticleTitle);
  }
}
