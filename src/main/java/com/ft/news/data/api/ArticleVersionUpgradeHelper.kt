/*
 * Tracks the article version the app should download, persisted in SharedPreferences, with 8 used
 * when nothing is stored. Changing it to a different version first deletes every stored article
 * through ContentRepo, then saves and publishes the new value. Reads go through the AtomicInteger
 * without locking.
 */
package com.ft.news.data.api

import android.content.SharedPreferences

import com.ft.news.shared.dagger.AppScope
import com.google.common.base.Preconditions

import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject

@AppScope
class ArticleVersionUpgradeHelper @Inject constructor(
    sharedPreferences: SharedPreferences,
    contentRepo: ContentRepo,
) {
    private val mSharedPreferences = Preconditions.checkNotNull(sharedPreferences)
    private val mContentRepo = Preconditions.checkNotNull(contentRepo)
    private val mSuggestedDownloadVersion: AtomicInteger = AtomicInteger(
        mSharedPreferences.getInt(
            LAST_REQUESTED_ARTICLE_VERSION_PREF_KEY, DEFAULT_VERSION
        )
    )

    var suggestedDownloadVersion: Int
        get() = mSuggestedDownloadVersion.get()
        set(suggestedVersion) {
            // Setters lock on the AtomicInteger so two changes cannot interleave their deletes and
            // writes. A version below 4 throws IllegalArgumentException, and setting the current
            // version returns without deleting anything.
            synchronized(mSuggestedDownloadVersion) {
                Preconditions.checkArgument(suggestedVersion >= MIN_VERSION)
                if (suggestedVersion == mSuggestedDownloadVersion.get()) {
                    return
                }
                // Deleting before saving means a failed delete leaves both the stored and the
                // in-memory version unchanged.
                for (s in Preconditions.checkNotNull(mContentRepo).articleIds) mContentRepo.deleteArticle(s)
                mSharedPreferences.edit()
                    .putInt(LAST_REQUESTED_ARTICLE_VERSION_PREF_KEY, suggestedVersion).apply()
                mSuggestedDownloadVersion.set(suggestedVersion)
            }
        }

    companion object {
        private const val LAST_REQUESTED_ARTICLE_VERSION_PREF_KEY =
            "5de30c90-1e62-41b1-888e-22270a64d820" // random key
        private const val DEFAULT_VERSION = 8

        private const val MIN_VERSION = 4
    }
}
