// Stand-in for the Bloomreach Engagement SDK (see com.dorsalin.sdk.Dorsalin): a file cache of downloaded
// URLs, one file a URL in the given folder of the app's cache, and the drawable cache it backs.
package com.dorsalin.sdk.repository

import android.content.Context
import android.widget.ImageView
import java.io.File
import java.net.URL

interface DrawableCache {
    fun showImage(url: String?, target: ImageView, onImageNotLoaded: ((ImageView) -> Unit)?)
}

internal open class SimpleFileCache(context: Context, directoryPath: String) {
    private val directory = File(context.cacheDir, directoryPath)

    fun getFile(url: String): File? = fileOf(url).takeIf { it.exists() }

    /** Downloads the URLs not cached yet; tells whether all of them are cached now. */
    fun preload(urls: List<String>, callback: ((Boolean) -> Unit)?) {
        directory.mkdirs()
        val allCached = urls.all { url ->
            getFile(url) != null || runCatching {
                val part = File(directory, fileOf(url).name + ".part")
                URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                part.renameTo(fileOf(url))
            }.getOrDefault(false)
        }
        callback?.invoke(allCached)
    }

    private fun fileOf(url: String) = File(directory, Integer.toHexString(url.hashCode()))
}
