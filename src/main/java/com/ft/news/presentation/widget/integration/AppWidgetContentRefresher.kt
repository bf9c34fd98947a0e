package com.ft.news.presentation.widget.integration

import com.ft.news.data.endpoint.HostsManager
import com.ft.news.domain.sync.SyncType

import javax.inject.Inject

/** Triggers a content sync of type [SyncType.WIDGET] once the API endpoint is set. */
internal class AppWidgetContentRefresher @Inject constructor(
    private val hostsManager: HostsManager,
    private val startContentUpdate: (SyncType, Boolean) -> Unit,
) : WidgetContentRefresher {
    override fun refresh() {
        // Without an API endpoint a sync has nowhere to go, so the request is dropped silently.
        if (!hostsManager.isApiEndpointSet()) return
        startContentUpdate(SyncType.WIDGET, false)
    }
}
