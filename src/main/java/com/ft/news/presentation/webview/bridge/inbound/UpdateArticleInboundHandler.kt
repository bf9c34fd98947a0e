/*
 * Handles the "updateArticle" bridge message by starting a structureless article update for the
 * signed-in account. Only version 1 is accepted, and a missing current account drops the message.
 * The UUID and timestamps come from the first object in the argument array, and the timestamp
 * passed on is chosen from the optional fields in a fixed order of preference. A malformed
 * version-1 payload becomes an unchecked exception rather than being ignored.
 */
package com.ft.news.presentation.webview.bridge.inbound

import android.accounts.Account
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.domain.sync.startStructurelessArticleUpdate
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.google.common.collect.Sets
import com.google.errorprone.annotations.concurrent.LazyInit
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONException

/**
 * Message data representation:
 * ```
 * [
 * {
 *        "articleUuid": String,
 *        "lastUpdated": long,
 *        "publishedTimestamp": long,
 *        "modifiedTimestamp": long,
 * }
 * ]
 * ```
 *
 * @see AbstractBridgeInboundHandler for details.
 */
class UpdateArticleInboundHandler @Inject constructor(
    @field:LazyInit
    private val authenticationManager: AuthenticationManager
) : AbstractBridgeInboundHandler() {

    override fun getKeys(): Set<String> = Sets.newHashSet("updateArticle")

    @Throws(UnsupportedBridgeVersionException::class)
    public override fun handleOnFire(version: Int, args: JSONArray) {
        // Any version other than 1 throws UnsupportedBridgeVersionException before the account
        // lookup or any parsing takes place.
        when (version) {
            1 -> {
            }
            else -> throw UnsupportedBridgeVersionException(version)
        }

        // With no current account the message is dropped silently and no update is started.
        val currentAccount: Account = authenticationManager.currentAccount ?: return

        try {
            val articleUuid = args.getJSONObject(0).getString("articleUuid")

            // The field is read as a string and then converted with toLongOrNull, so a missing,
            // empty or non-numeric value gives null instead of a JSONException.
            val timestamp = args.getJSONObject(0).optString("lastUpdated", "").toLongOrNull()

            val publishedTimestampFromParameters = args.getJSONObject(0)
                .optString("publishedTimestamp", "")
                .toLongOrNull()
            val modifiedTimestampFromParameters = args.getJSONObject(0)
                .optString("modifiedTimestamp", "")
                .toLongOrNull()

            // Preference order is modifiedTimestamp, then publishedTimestamp, then lastUpdated,
            // then the current time. For example, {"publishedTimestamp": 1000, "lastUpdated": 500}
            // with no modifiedTimestamp gives 1000.
            val commissioningTimestamp = modifiedTimestampFromParameters
                ?: publishedTimestampFromParameters
                ?: timestamp
                ?: System.currentTimeMillis()

            startStructurelessArticleUpdate(
                currentAccount,
                articleUuid,
                commissioningTimestamp)
        } catch (e: JSONException) {
            // Only the first array element and articleUuid are mandatory, so a missing one of
            // either ends up here.
            throw RuntimeException(
                    "We are parsing UpdateArticle data for a version that we know of," +
                            " so the input must be exactly as expected.")
        }

    }

}
