/*
 * String keys kept as shared constants so every reader and writer uses identical names instead of
 * literals.
 */
package com.ft.news.domain.sync;

public interface SyncExtras {
	String	SYNC_EXTRAS_SYNC_TYPES	= "SyncType";

	String SYNC_EXTRAS_SINGLE_SYNC_CACHE_KEY = "SingleArticleCacheKey";
	String SYNC_EXTRAS_SINGLE_SYNC_UUID = "SingleArticleUUID";
	String SYNC_EXTRAS_SINGLE_SYNC_LAST_UPDATED = "SingleArticleLastUpdated";
}
