/*
 * Runs the asset queries on the given coroutine context, which defaults to the IO dispatcher, and
 * exposes them as suspending calls. Every public method logs any Throwable and rethrows it wrapped
 * in DatabaseException, so callers see one error type. Assets and scopes are linked many-to-many.
 * upsert writes the asset row, the scope inserts add links, and deleteScopeAssetByIds removes a
 * link and drops the asset once no scope still holds it.
 */
package com.ft.app.data.local.db

import co.touchlab.kermit.Logger
import com.ft.app.exception.DatabaseException
import kotlin.coroutines.CoroutineContext
import kotlin.time.Clock
import kotlin.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val logger = Logger.withTag("AssetDao")

class AssetDao(
    private val coroutineContext: CoroutineContext = Dispatchers.IO,
    private val assetQueries: AssetQueries
) {
    suspend fun getAssetsByScope(scopeId: String): List<Asset> = withContext(coroutineContext) {
        try {
            assetQueries.getAssetsByScopeId(scopeId).executeAsList()
        } catch (e: Throwable) {
            Logger.e(e) { "Failed to get assets with scope $scopeId" }
            throw DatabaseException(e)
        }
    }

    suspend fun getAssetById(assetId: String): Asset? = withContext(coroutineContext) {
        try {
            // Returns null when no row matches the id.
            assetQueries.getAssetById(assetId).executeAsOneOrNull()
        } catch (e: Throwable) {
            Logger.e(e) { "Failed to get asset with id $assetId" }
            throw DatabaseException(e)
        }
    }

    suspend fun upsert(assetId: String, url: String, scopeId: String, expiresAt: Instant?): Unit =
        withContext(coroutineContext) {
            try {
                assetQueries.upsert(assetId, url, scopeId, expiresAt)
            } catch (e: Throwable) {
                Logger.e(e) { "Failed to upsert asset with id $assetId and scope $scopeId" }
                throw DatabaseException(e)
            }
        }

    suspend fun insertOrUpdateIntoScope(scopeId: String, assetId: String, expiresAt: Instant?): Unit =
        withContext(coroutineContext) {
            try {
                // Adds or updates only the link row and its expiry; the asset row is written
                // separately by upsert.
                assetQueries.insertScope(scopeId, assetId, expiresAt)
            } catch (e: Throwable) {
                Logger.e(e) { "Failed to insert scope with id $scopeId and asset $assetId" }
                throw DatabaseException(e)
            }
        }

    // Returns true if asset itself was deleted
    suspend fun deleteScopeAssetByIds(scopeId: String, assetId: String): Boolean =
        withContext(coroutineContext) {
            try {
                // The count and both deletes share one transaction, so no other write can add or
                // remove a link between the count and the decision.
                assetQueries.transactionWithResult {
                    // This is counted before the link is removed, so it includes the current link.
                    // A count of 2 means another scope remains, so the asset is kept and the
                    // method returns false. A count of 1 means this was the last link. A count of
                    // 0, when no link existed, also falls through and deletes the asset.
                    val countOfAssociatedScopes = countScopesByAsset(assetId)
                    assetQueries.deleteScopeByIds(scopeId, assetId)

                    // Remove asset only if no other scopes are attached
                    if (countOfAssociatedScopes > 1) {
                        false
                    } else {
                        assetQueries.deleteAssetById(assetId)
                        true
                    }
                }
            } catch (e: Throwable) {
                Logger.e(e) { "Failed to delete asset with id $assetId and scope $scopeId" }
                throw DatabaseException(e)
            }
        }

    // Has no context switch or error wrapping of its own. It is only called inside the transaction
    // above, which already runs on the context.
    private fun countScopesByAsset(assetId: String): Int {
        return assetQueries.getScopesCountByAssetId(assetId).executeAsOne().toInt()
    }

    suspend fun getExpiredAssetIds(): List<String> = withContext(coroutineContext) {
        try {
            // Passes the current time as the query's only argument.
            assetQueries.getExpiredAssetIds(Clock.System.now()).executeAsList()
        } catch (e: Throwable) {
            Logger.e(e) { "Failed to get expired assets" }
            throw DatabaseException(e)
        }
    }

    suspend fun getAllAssetIds(): Set<String> = withContext(coroutineContext) {
        try {
            // Duplicate ids collapse in the set, and callers can test membership quickly.
            assetQueries.getAllAssetIds().executeAsList().toSet()
        } catch (e: Throwable) {
            Logger.e(e) { "Failed to lookup existing assets" }
            throw DatabaseException(e)
        }
    }

    suspend fun insertScopeBatch(scopeId: String, assetIds: List<String>, expiresAt: Instant?) =
        withContext(coroutineContext) {
            try {
                // If the batch insert throws, the transaction rolls back the whole batch.
                assetQueries.transaction {
                    assetQueries.insertScopeBatch(scopeId, assetIds, expiresAt)
                }
            } catch (e: Throwable) {
                Logger.e(e) { "Failed to insert scope batch with id $scopeId" }
                throw DatabaseException(e)
            }
        }
}
