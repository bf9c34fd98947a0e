/*
 * Holds a bound suggestion row and makes a tap on it run a search for that row's text. setText and
 * setIcon fill the row's views.
 */
package com.ft.news.presentation.search;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ft.news.R;
import com.ft.news.databinding.SearchResultSuggestionItemBinding;
import com.google.common.base.Preconditions;

/**
 * Standard ViewHolder which contains the view hierarchy for a suggestion in a RecyclerView.
 */
class SuggestionViewHolder extends RecyclerView.ViewHolder {

  private final SearchResultSuggestionItemBinding binding;

  SuggestionViewHolder(SearchActivity searchActivity,
                       SearchResultSuggestionItemBinding binding) {
    super(binding.getRoot());
    this.binding = binding;

    // The text is read from the TextView at tap time, so it reflects the latest setText. It goes
    // to updateText and then performSearch, and afterwards the cursor moves past the last
    // character of fsv_search_text; that view must exist in the activity, or checkNotNull throws
    // on tap.
    binding.getRoot().setOnClickListener((view) -> {
      searchActivity.updateText(binding.text.getText());
      searchActivity.performSearch(binding.text.getText(), true);

      EditText text = Preconditions.checkNotNull(
          (EditText) searchActivity.findViewById(R.id.fsv_search_text));
      text.setSelection(text.getText().length());
    });
  }

  void setText(CharSequence text) {
    binding.text.setText(text);
  }

  void setIcon(int iconResId) {
    binding.icon.setImageResource(iconResId);
  }
}
