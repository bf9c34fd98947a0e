/*
 * Serves assets by URL, checking local storage first and then remote, through a lazily injected
 * repository.
 */
package com.ft.app.content

import com.ft.app.di.DI
import org.koin.core.component.inject

object ContentProvider {

    private val contentRepository: ContentRepository by DI.inject()

    suspend fun getAsset(url: String): ByteArray {
        // Throws IllegalArgumentException if the repository returns null.
        return requireNotNull(contentRepository.getAsset(url, ContentRepository.DataSource.LocalThenRemote))
    }
}
