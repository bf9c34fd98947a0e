/*
 * Wraps the compact article title layout, whose single TextView root doubles as the exposed
 * widgetArticleTitle field. It matches WidgetArticleTitleBinding except for the layout it
 * inflates, R.layout.widget_article_title_compact.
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

public final class WidgetArticleTitleCompactBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, so getRoot and this field return one view.
   */
  @NonNull
  public final TextView widgetArticleTitle;

  private WidgetArticleTitleCompactBinding(@NonNull TextView rootView,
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
  public static WidgetArticleTitleCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetArticleTitleCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. When attachToParent is true, the root joins parent on
    // the next line, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_article_title_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetArticleTitleCompactBinding bind(@NonNull View rootView) {
    // Needed because @NonNull is not checked at runtime: a null root would otherwise pass the cast
    // and yield a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView widgetArticleTitle = (TextView) rootView;

    return new WidgetArticleTitleCompactBinding((TextView) rootView, widgetArticleTitle);
  }
}
