/*
 * Builds and trims the map of article ids to Article that a sync should download. The edition
 * structure JSON is parsed into the map, then clipped and pushed articles are merged in. Stored
 * articles missing from the map are deleted from disk, and articles already stored at the same or
 * a newer time are dropped from the map. Each step mutates the same map in place, so the order of
 * calls decides which entries and timestamps survive. A single-article sync can also be requested
 * without any structure.
 */
package com.ft.news.domain.sync

import android.accounts.Account
import android.content.ContentResolver
import android.os.Bundle
import android.text.TextUtils
import com.ft.news.data.api.ContentRepo
import com.ft.news.domain.clippings.ClippingsManager
import com.ft.news.domain.notifications.push.PushedContentHistoryHelper
import com.google.common.base.Verify
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONException
import org.json.JSONObject

/**
 * Collects articles from every section's itemdata and then from masterTeaserList. Teaser entries
 * overwrite section entries with the same id and are never frozen. On a JSONException the
 * exception is recorded and whatever was parsed so far is returned, so a malformed structure
 * yields a partial map rather than a failure.
 */
fun identifyArticlesInCurrentEdition(structure: JSONObject): HashMap<String, Article> {
    val uuidPattern = Regex("[a-f0-9]{8}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{4}-[a-f0-9]{12}")
    val mapIdToArticle = HashMap<String, Article>()
    try {
        val sections = structure.getJSONObject("sections")
        val sectionsKeysIterator = sections.keys()
        while (sectionsKeysIterator.hasNext()) {
            val key = sectionsKeysIterator.next()
            val section = sections.getJSONObject(key)
            // Sections without an itemdata array contribute nothing.
            val items = section.optJSONArray("itemdata") ?: continue
            val count = items.length()
            for (i in 0 until count) {
                val item = items.getJSONObject(i)
                val id = item.getString("uuid")
                // Item ids that do not match the lowercase hex uuid pattern are skipped silently.
                if (uuidPattern.matches(id)) {
                    // Timestamp fallback is modifiedTimestamp, then publishedTimestamp, then
                    // updated, then 0; an item with only publishedTimestamp 1700 gets 1700.
                    val updateTime = item.optLong("modifiedTimestamp", item.optLong("publishedTimestamp", item.optLong("updated", 0)))
                    val cacheKey = item.optString("cachekey")

                    Verify.verify(!TextUtils.isEmpty(id))
                    Verify.verify(updateTime >= 0)
                    // The frozen flag is what stops addRecentlyPushedArticles from replacing this
                    // entry with a pushed version.
                    val frozen = "frozen" == cacheKey
                    mapIdToArticle[id] = Article(id, updateTime, frozen)
                }
            }
        }

        if (structure.has("masterTeaserList")) {
            val teasers = structure.getJSONObject("masterTeaserList")
            val teasersKeysIterator = teasers.keys()
            while (teasersKeysIterator.hasNext()) {
                val id = teasersKeysIterator.next()
                val teaser = teasers.getJSONObject(id)
                val updateTime = teaser.optLong("modifiedTimestamp", teaser.optLong("publishedTimestamp", teaser.optLong("updated", 0)))
                val article = Article(id, updateTime, false)
                mapIdToArticle[id] = article
            }
        }
    } catch (ex: JSONException) {
        FirebaseCrashlytics.getInstance().recordException(Exception(ex.toString()))
    }

    return mapIdToArticle
}

/**
 * Clipped articles are added only when their id is absent, so an entry from the structure keeps
 * its timestamp and frozen flag.
 */
fun addClippedArticles(articlesToDownload: HashMap<String, Article>, clippingsManager: ClippingsManager) {
    val clippedArticles = getClippedArticles(clippingsManager)
    // to avoid the ConcurrentModificationException, do the filtering first, then add them all later in one go
    val notAlreadyContainedClippedArticles =
            clippedArticles.filterTo(mutableMapOf()) { !articlesToDownload.containsKey(it.key) }
    articlesToDownload += notAlreadyContainedClippedArticles
}

fun addRecentlyPushedArticles(articlesToDownload: MutableMap<String, Article>, pushHistoryHelper: PushedContentHistoryHelper) {
    // A pushed record whose id is not yet in the map is added. If the id is present, the existing
    // entry wins when it is frozen or its time is equal or newer; otherwise it is replaced by a
    // non-frozen Article. For example, an entry at 100 with a push at 150 is replaced at 150,
    // while a push at 100 is discarded.
    val pushedArticles = pushHistoryHelper.get()
            // Only download pushed articles if they are newer than the ones that we already have and those aren't frozen.
            .filter { record ->
                if (articlesToDownload.containsKey(record.uuid)) {
                    val article = articlesToDownload[record.uuid]!!
                    if (article.updateTime >= record.updateTime || article.frozen) {
                        return@filter false
                    }
                    articlesToDownload.remove(record.uuid)
                }
                true
            }
            .map { Article(it.uuid, it.updateTime, false) }.map { it.id to it }

    articlesToDownload += pushedArticles
}

fun getClippedArticles(clippingsManager: ClippingsManager): Map<String, Article> {
    val idToFrozenArticle = HashMap<String, Article>()
    // A null clippings array yields an empty map.
    val clippings = clippingsManager.clippings ?: return idToFrozenArticle
    val count = clippings.length()
    for (i in 0 until count) {
        val clipping = clippings.getJSONObject(i)
        if (isValidClipping(clipping)) {
            val frozenArticle = jsonToArticle(clipping)
            idToFrozenArticle[frozenArticle.id] = frozenArticle
        }
    }

    return idToFrozenArticle
}

private fun isValidClipping(clipping: JSONObject): Boolean {
    // Requires a uuid key whose value is non-empty and not JSON null.
    return clipping.has("uuid") && !TextUtils.isEmpty(clipping.getString("uuid")) && clipping.get("uuid") !== JSONObject.NULL
}

private fun jsonToArticle(clipping: JSONObject): Article {
    val id = clipping.getString("uuid")
    // Same timestamp fallback as the structure, but it defaults to -1.
    val updateTime = clipping.optLong("modifiedTimestamp", clipping.optLong("publishedTimestamp", clipping.optLong("updated", -1)))

    return Article(id, updateTime, false)
}

/**
 * Returns the number of deleted articles. This must run before
 * removeExistingArticlesFromDownloadList, otherwise up-to-date stored articles dropped from the
 * map would be deleted here.
 */
fun removeOldArticlesFromDisk(articlesToDownload: HashMap<String, Article>, contentRepo: ContentRepo): Int {
    val idsMarkedForDelete = contentRepo.getArticlesLastModified().keys - articlesToDownload.keys
    idsMarkedForDelete.forEach { contentRepo.deleteArticle(it) }
    return idsMarkedForDelete.size
}

fun removeExistingArticlesFromDownloadList(articlesToDownload: HashMap<String, Article>, contentRepo: ContentRepo) {
    val articlesLastModified = contentRepo.getArticlesLastModified()
    for (id in articlesLastModified.keys) {
        // An id is removed when the wanted time is not newer than the stored one; with a stored
        // time of 200, a wanted time of 200 is dropped and 250 is kept.
        if (articlesToDownload.containsKey(id) && articlesToDownload[id]!!.updateTime <= articlesLastModified[id]!!) {
            articlesToDownload.remove(id)
        }
    }
}

/**
 * Requests an expedited manual sync on the given account for one article, flagged as articles-only
 * so the table of contents is not synced.
 */
fun startStructurelessArticleUpdate(currentAccount: Account, articleUuid: String, lastUpdated: Long) {
    val extras = Bundle().apply {
        putString("SingleArticleUUID", articleUuid)
        putString("SingleArticleCacheKey", "live")
        putLong("SingleArticleLastUpdated", lastUpdated)
        putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
        putString("SyncType", SyncType.APP.value)
        putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
        // ignore syncing of the TOC when there is a sync occurring to refresh a single article
        putBoolean(SyncAdapter.SYNC_EXTRAS_ARTICLES_ONLY, true)
    }

    // Pass the settings flags by inserting them in a bundle
    ContentResolver.requestSync(
            currentAccount, "com.ft.news.content.FtContentProvider", extras)
}
