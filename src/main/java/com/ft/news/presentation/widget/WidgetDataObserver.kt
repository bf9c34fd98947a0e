package com.ft.news.presentation.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.database.ContentObserver
import android.os.Handler
import com.ft.news.R

/**
 * Content observer to update the widget when data changes
 * @property mAppWidgetManager App widget manager to notify widget when data changes
 * @property mComponentName Component name of the widget
 * @param handler Handler to perform the update on the right thread
 */
class WidgetDataObserver constructor(
    private val mAppWidgetManager: AppWidgetManager,
    private val mComponentName: ComponentName,
    handler: Handler?
) : ContentObserver(handler)
{

    /**
     * selfChange is ignored, so every change notification, including ones this app caused,
     * refreshes the widget.
     */
    override fun onChange(selfChange: Boolean) {
        // Targets every placed instance of this widget. Only the articles_list collection is asked
        // to reload its data.
        mAppWidgetManager.notifyAppWidgetViewDataChanged(mAppWidgetManager.getAppWidgetIds(
            mComponentName), R.id.articles_list)
    }
}
