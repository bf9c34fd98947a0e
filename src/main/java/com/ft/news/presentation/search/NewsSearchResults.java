/*
 * Holds a search response parsed by Gson: a page of results plus the total match count and the
 * page's start index. Each SerializedName maps a JSON key to an m-prefixed field, so renaming a
 * field does not change parsing. Each Result carries a title, snippet, date and uuid.
 */
package com.ft.news.presentation.search;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class NewsSearchResults {

    /**
     * Gson builds this class through its no-argument constructor, so the empty list stays when the
     * JSON has no results key; an explicit null in the JSON still replaces it.
     */
    @SerializedName("results")
    private List<Result> mResults = new ArrayList<>(0);

    /**
     * Stays 0 when the key is absent, as does the start index below.
     */
    @SerializedName("totalResults")
    private int mTotalResults;

    @SerializedName("startIndex")
    private int mStartIndex;

    /**
     * Static nested so Gson can create it without an outer instance.
     */
    public static class Result {
        @SerializedName("title")
        private String mTitle;

        @SerializedName("snip")
        private String mSnip;

        @SerializedName("date")
        private long mDate;

        @SerializedName("uuid")
        private String mUuid;

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            this.mTitle = title;
        }

        public String getSnip() {
            return mSnip;
        }

        public void setSnip(String snip) {
            this.mSnip = snip;
        }

        public long getDate() {
            return mDate;
        }

        public void setDate(long date) {
            this.mDate = date;
        }

        public String getUuid() {
            return mUuid;
        }

        public void setUuid(String uuid) {
            this.mUuid = uuid;
        }
    }

    public List<Result> getResults() {
        return mResults;
    }

    /**
     * Stores the given list itself, which may be null.
     */
    public void setResults(List<Result> results) {
        this.mResults = results;
    }

    public int getTotalResults() {
        return mTotalResults;
    }

    public void setTotalResults(int totalResults) {
        this.mTotalResults = totalResults;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public void setStartIndex(int startIndex) {
        this.mStartIndex = startIndex;
    }
}
