/*
 * Exposes widget content as one flow that pairs the stored widget article rows with the
 * structure-updating flag. Each row is mapped to a domain article.
 */
package com.ft.news.presentation.widget.data.repository

import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.data.local.dao.WidgetArticleDao
import com.ft.news.data.local.entity.WidgetArticleEntity
import com.ft.news.domain.structure.StructureManager
import com.ft.news.presentation.widget.domain.model.WidgetArticle
import com.ft.news.presentation.widget.domain.model.WidgetContent
import com.ft.news.presentation.widget.domain.repository.WidgetRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

/**
 * [WidgetRepository] backed by [WidgetArticleDao] + [StructureManager].
 */
internal class RoomWidgetRepository @Inject constructor(
  private val widgetArticleDao: WidgetArticleDao,
  private val structureManager: StructureManager,
  @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : WidgetRepository {

  /**
   * combine emits nothing until both sources have produced a value, then emits again whenever
   * either changes, with the latest list and flag. flowOn moves only the upstream work to the IO
   * dispatcher, so collectors keep their own context.
   */
  override fun observeContent(): Flow<WidgetContent> =
    widgetArticleDao.observeAll()
      .combine(structureManager.getStructureUpdating()) { entities, updating ->
        WidgetContent(
          articles = entities.map(::toWidgetArticle),
          isRefreshing = updating,
        )
      }
      .flowOn(ioDispatcher)

  /**
   * Only uuid, title and image are carried over, and all other entity fields are dropped.
   */
  private fun toWidgetArticle(entity: WidgetArticleEntity) =
    WidgetArticle(
      uuid = entity.uuid,
      title = entity.title,
      image = entity.image,
    )
}
