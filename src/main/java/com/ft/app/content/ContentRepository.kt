/*
 * Declares asset storage keyed by URL and grouped by bucket, where reads can use local storage,
 * remote storage or local with a remote fallback.
 */
package com.ft.app.content

interface ContentRepository {

    enum class DataSource {
        Local,
        Remote,
        LocalThenRemote
    }

    suspend fun getAsset(url: String, source: DataSource): ByteArray?

    suspend fun insertAsset(url: String, bucket: String, bytes: ByteArray)

    suspend fun removeAllAssets(bucket: String, exceptUrls: List<String> = emptyList()): List<String>
}
