package com.ft.news.presentation.search;

import androidx.recyclerview.widget.RecyclerView;

import com.ft.news.databinding.SearchSectionHeaderBinding;

/**
 * Standard ViewHolder which contains the view hierarchy for a section header in a RecyclerView.
 */
class HeaderViewHolder extends RecyclerView.ViewHolder {
  private final SearchSectionHeaderBinding binding;

  /**
   * The binding's root becomes the item view, so holder and binding share one view hierarchy.
   */
  public HeaderViewHolder(SearchSectionHeaderBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
  }

  void setLabel(CharSequence label) {
    binding.label.setText(label);
  }
}
