/*
 * Shows one news search result in a list row. Tapping the row opens the article in MainActivity,
 * closes the search screen and sends a tracking event. setContent must run before a click, since
 * onClick reads the url it stores.
 */
package com.ft.news.presentation.search

import android.content.Intent
import android.net.Uri
import android.text.format.DateUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ft.news.data.api.NewsSearchResults
import com.ft.news.databinding.SearchResultNewsItemBinding
import com.ft.news.presentation.main.ArticleUriHelper
import com.ft.news.presentation.main.MainActivity
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent
import kotlin.collections.mutableMapOf

class NewsResultViewHolder(
    private val searchActivity: SearchActivity,
    private val binding: SearchResultNewsItemBinding
) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

    private var url: String? = null

    init {
        binding.root.setOnClickListener(this)
    }

    fun setContent(result: NewsSearchResults.Result) {
        // Shows result.date, taken as epoch milliseconds, relative to the current time, rounded to
        // minutes with abbreviated units.
        val relativeTimeSpanString = DateUtils.getRelativeTimeSpanString(
            result.date,
            System.currentTimeMillis(),
            DateUtils.MINUTE_IN_MILLIS,
            DateUtils.FORMAT_ABBREV_RELATIVE
        )
        binding.time.text = relativeTimeSpanString

        binding.title.text = result.title

        binding.snippet.text = result.snip

        // Kept for onClick; rows are reused, so each bind replaces the previous result's url.
        url = ArticleUriHelper.makeUriFromArticleUuid(result.uuid)

    }

    override fun onClick(v: View) {

        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(url),
            searchActivity,
            MainActivity::class.java
        )
        searchActivity.startActivity(intent)
        // Finishing SearchActivity removes it from the back stack, so Back from the article does
        // not return to these results.
        searchActivity.finish()

        Spoor.track(
            NonUIEvent(
                "search", "click-result", mutableMapOf(
                    "url" to url
                )
            )
        )
    }
}
