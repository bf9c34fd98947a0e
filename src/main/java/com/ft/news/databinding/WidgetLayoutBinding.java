/*
 * Wraps the inflated widget_layout, exposing the article list, its empty view, the refresh button
 * and the refresh progress indicator. The inflate overloads inflate the layout unattached,
 * optionally add it to the parent, and pass the root to bind. bind looks up the four children in a
 * fixed order and builds the wrapper only when all four exist under a LinearLayout root; otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package com.ft.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ft.news.R;

public final class WidgetLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ListView articlesList;

  public final RelativeLayout emptyView;

  public final ImageButton widgetRefreshButton;

  public final ProgressBar widgetRefreshIndicator;

  private WidgetLayoutBinding(LinearLayout rootView, ListView articlesList,
      RelativeLayout emptyView, ImageButton widgetRefreshButton,
      ProgressBar widgetRefreshIndicator) {
    this.rootView = rootView;
    this.articlesList = articlesList;
    this.emptyView = emptyView;
    this.widgetRefreshButton = widgetRefreshButton;
    this.widgetRefreshIndicator = widgetRefreshIndicator;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static WidgetLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WidgetLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WidgetLayoutBinding bind(View rootView) {
    // Records the id being looked up so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks to the shared error path after this block, while success returns
    // from inside it, so the code after the block runs only for a missing view.
    missingId: {
      id = R.id.articles_list;
      ListView articlesList = ViewBindings.findChildViewById(rootView, id);
      if (articlesList == null) {
        break missingId;
      }

      id = R.id.empty_view;
      RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.widget_refresh_button;
      ImageButton widgetRefreshButton = ViewBindings.findChildViewById(rootView, id);
      if (widgetRefreshButton == null) {
        break missingId;
      }

      id = R.id.widget_refresh_indicator;
      ProgressBar widgetRefreshIndicator = ViewBindings.findChildViewById(rootView, id);
      if (widgetRefreshIndicator == null) {
        break missingId;
      }

      return new WidgetLayoutBinding((LinearLayout) rootView, articlesList, emptyView,
          widgetRefreshButton, widgetRefreshIndicator);
    }
    // E.g. if articles_list and empty_view are found but widget_refresh_button is not, id still
    // holds the button's id here and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
