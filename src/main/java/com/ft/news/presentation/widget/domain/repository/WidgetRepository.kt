package com.ft.news.presentation.widget.domain.repository

import com.ft.news.presentation.widget.domain.model.WidgetContent

import kotlinx.coroutines.flow.Flow

/**
 * Read side of widget content; the widget renders whatever this Flow emits.
 */
interface WidgetRepository {
    /** Emits widget articles plus a refresh-in-progress flag. */
    fun observeContent(): Flow<WidgetContent>
}
