/*
 * Keys for passing a widget's article UUID and app widget id as Glance action parameters.
 */
package com.ft.news.presentation.widget

import androidx.glance.action.ActionParameters

object WidgetActionParameters {
    val articleUuid = ActionParameters.Key<String>("widget_article_uuid")
    val appWidgetId = ActionParameters.Key<Int>("widget_app_widget_id")
}
