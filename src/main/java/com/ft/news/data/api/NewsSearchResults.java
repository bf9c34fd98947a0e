/*
 * Holds one page of news search results as Gson maps it from JSON: the total count, the start
 * index and a list of entries, each with a title, snippet, date and id. @SerializedName binds each
 * field to its JSON key, so renaming a Java field keeps the mapping.
 */
package com.ft.news.data.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchResults {

    /**
     * Primitive ints default to 0 when the key is absent, so a missing count reads the same as
     * zero results.
     */
    @SerializedName("totalResults")
    private int mTotalResults;

    @SerializedName("startIndex")
    private int mStartIndex;

    /**
     * Starts as an empty list, so when the no-arg constructor runs and the JSON lacks a "results"
     * key, getResults returns an empty list. setResults(null) can still make it null.
     */
    @SerializedName("results")
    private List<Result> mResults = new ArrayList<Result>(0);

    public List<Result> getResults() {
        return mResults;
    }

    public void setResults(List<Result> results) {
        this.mResults = results;
    }

    public int getTotalResults() {
        return mTotalResults;
    }

    public void setTotalResults(int totalResults) {
        mTotalResults = totalResults;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public void setStartIndex(int startIndex) {
        mStartIndex = startIndex;
    }

    public static class Result {

        @SerializedName("title")
        private String mTitle;

        @SerializedName("snip")
        private String mSnip;

        /**
         * Kept as the raw long from the JSON number; no unit conversion is applied here.
         */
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
}
