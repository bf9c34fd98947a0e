/*
 * Text view that shows a saving message built from the save_offer string resource, rendering the
 * HTML markup in it.
 */
package com.ft.news.presentation.billing;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.ft.news.R;

public class ExpiryDateTextView extends AppCompatTextView {
  public ExpiryDateTextView(Context context) {
    super(context);
  }

  public ExpiryDateTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ExpiryDateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setSaving(String saving) {
    // The saving value is substituted into the resource's format before HTML parsing, so markup in
    // either one is rendered.
    setText(HtmlCompat.fromHtml(getContext().getString(R.string.save_offer, saving), HtmlCompat.FROM_HTML_MODE_LEGACY));
  }
}
