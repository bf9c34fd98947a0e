package com.ft.news.data.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of SearchApiService.searchQuotes: the securities that match the query, each with its
 * id, display id and title (the last two may carry HTML markup).
 */
public class QuotesSearchResults {

    @SerializedName("results")
    private List<Quote> mResults = new ArrayList<Quote>(0);

    public List<Quote> getResults() {
        return mResults;
    }

    public static class Quote {
        @SerializedName("id")
        private String mId;

        @SerializedName("dispid")
        private String mDispid;

        @SerializedName("title")
        private String mTitle;

        public String getId() {
            return mId;
        }

        public String getDispid() {
            return mDispid;
        }

        public String getTitle() {
            return mTitle;
        }
    }
}
