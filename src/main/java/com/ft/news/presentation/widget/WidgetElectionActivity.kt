/*
 * Trampoline activity for an election widget tap. After injection it passes the widget id from the
 * intent to the tap handler, starts whatever intent the handler returns, and finishes at once.
 */
package com.ft.news.presentation.widget

import android.app.Activity
import android.os.Bundle
import com.ft.news.app.App
import com.ft.news.presentation.widget.integration.WidgetElectionTapHandler
import javax.inject.Inject

class WidgetElectionActivity : Activity() {

    @Inject
    lateinit var tapHandler: WidgetElectionTapHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as App).appComponent.inject(this)

        val appWidgetId = intent.getIntExtra(
            WidgetActionParameters.appWidgetId.name,
            INVALID_WIDGET_ID
        )
        startActivity(tapHandler.handle(this, appWidgetId))
        finish()
    }

    private companion object {
        /**
         * Fallback widget id used when the intent has none; it is still given to the tap handler.
         */
        const val INVALID_WIDGET_ID = -1
    }
}
