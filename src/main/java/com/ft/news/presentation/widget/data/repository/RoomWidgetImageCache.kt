/*
 * Downloads thumbnail bytes for widget article rows and stores them back through the DAO.
 * cacheMissingImages walks the rows on the IO dispatcher, and download fetches each one through
 * ImageService at a fixed width and the screen's rounded-up density. A null or failed response, or
 * an IOException, skips only that row.
 */
package com.ft.news.presentation.widget.data.repository

import android.content.Context
import com.ft.news.data.api.ImageService
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.data.local.dao.WidgetArticleDao
import com.ft.news.presentation.widget.domain.repository.WidgetImageCache
import com.ft.news.shared.utils.Log
import java.io.IOException
import javax.inject.Inject
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * [WidgetImageCache] backed by [imageService]. For each [WidgetArticleDao]
 * row missing image bytes, fetches the thumbnail and stores it.
 */
internal class RoomWidgetImageCache @Inject constructor(
  context: Context,
  private val hostsManager: HostsManager,
  private val imageService: ImageService,
  private val widgetArticleDao: WidgetArticleDao,
  @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : WidgetImageCache {

  /**
   * The density is rounded up to a whole multiplier, so 2.625 becomes dpr 3 and 1.5 becomes dpr 2.
   */
  private val density: Int = ceil(context.resources.displayMetrics.density.toDouble()).toInt()

  override suspend fun cacheMissingImages() {
    withContext(ioDispatcher) {
      // Until an API endpoint is configured, this returns without reading or writing any rows.
      if (!hostsManager.isApiEndpointSet()) return@withContext
      widgetArticleDao.getMissingImages().forEach { entity ->
        val url = entity.imageUrl ?: return@forEach
        try {
          download(url)?.let { widgetArticleDao.updateImage(entity.uuid, it) }
        } catch (e: IOException) {
          Log.w(TAG, e)
        }
      }
    }
  }

  private suspend fun download(url: String): ByteArray? {
    val response = imageService.getRawImage(
      imageUrl = url,
      width = IMAGE_WIDTH_DP,
      height = null,
      dpr = density,
    ) ?: return null
    if (!response.isSuccessful) return null
    // use closes the body after reading it; a null body yields null, and the row stays unchanged.
    return response.body()?.use { it.bytes() }
  }

  private companion object {
    val TAG: String = RoomWidgetImageCache::class.java.simpleName
    const val IMAGE_WIDTH_DP = 96
  }
}
