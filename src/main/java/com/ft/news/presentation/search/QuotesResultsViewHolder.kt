/*
 * Shows all quote search results as one collapsible group. Collapsed, it shows a summary line;
 * expanded, it lists each security, and tapping one opens its tearsheet page in MainActivity and
 * closes the search screen. The constructor starts the group collapsed and wires the row and the
 * more button to expand. setContent rebuilds the detail rows on each bind.
 */
package com.ft.news.presentation.search

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.ft.news.data.api.QuotesSearchResults
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.databinding.SearchResultQuoteItemBinding
import com.ft.news.databinding.SearchResultQuotesGroupedBinding
import com.ft.news.presentation.main.MainActivity
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent
import java.util.Locale

class QuotesResultsViewHolder(
    private val searchActivity: SearchActivity,
    private val binding: SearchResultQuotesGroupedBinding,
    hostsManager: HostsManager
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Base host URL followed by a format with one %s slot; for quote id ABC, a click builds
     * baseUrl + "tearsheet/ABC?from=search".
     */
    private val quoteUrl: String = hostsManager.baseUrl + TEARSHEET_URL_FORMAT

    init {

        val expandClickListener = View.OnClickListener { expand() }

        binding.root.setOnClickListener(expandClickListener)
        binding.moreButton.setOnClickListener(expandClickListener)

        shrink()
    }

    private fun shrink() {
        binding.quotesSummary.visibility = View.VISIBLE
        binding.quotesDetails.visibility = View.GONE
        binding.quotesSectionTitle.visibility = View.GONE
    }

    fun setContent(result: QuotesSearchResults) {

        // The label counts the results, for example 3 results give "3 securities from Markets
        // Data", with the number formatted for the default locale.
        binding.groupedQuotesLabel.text =
            String.format(
                Locale.getDefault(),
                "%d securities from Markets Data",
                result.results.size
            )

        binding.groupedQuotesLabel.setOnClickListener { expand() }

        // Clears rows from an earlier bind, otherwise a recycled holder would keep stacking rows.
        binding.quotesDetails.removeAllViews()

        val inflater = LayoutInflater.from(binding.root.context)

        for (quote in result.results) {
            // Inflated with attachToRoot false so the container's layout params apply, then added
            // explicitly below. This local binding shadows the holder's, hence this.binding for
            // the container.
            val binding = SearchResultQuoteItemBinding.inflate(
                inflater,
                this.binding.quotesDetails,
                false
            )

            // Title and dispid are parsed as HTML, so any markup renders as styling instead of raw
            // tags.
            binding.title.text = HtmlCompat.fromHtml(quote.title, HtmlCompat.FROM_HTML_MODE_LEGACY)
            binding.dispid.text = HtmlCompat.fromHtml(quote.dispid, HtmlCompat.FROM_HTML_MODE_LEGACY)

            binding.root.setOnClickListener {
                val url = String.format(quoteUrl, quote.id)
                val uri = Uri.parse(url)
                val intent =
                    Intent(Intent.ACTION_VIEW, uri, searchActivity, MainActivity::class.java)
                searchActivity.startActivity(intent)
                searchActivity.finish()
            }

            this.binding.quotesDetails.addView(binding.root)

        }

    }

    private fun expand() {
        binding.quotesSummary.visibility = View.GONE
        binding.quotesDetails.visibility = View.VISIBLE
        binding.quotesSectionTitle.visibility = View.VISIBLE
        Spoor.track(NonUIEvent("search", "expand-quotes"))
    }

    companion object {
        private const val TEARSHEET_URL_FORMAT = "tearsheet/%s?from=search"
    }
}
