package com.ft.news.data.endpoint

import com.ft.app.FTEnvironment

/**
 * An interface of the environment selector feature
 */
interface EnvironmentSelector {

    /**
     * Show the environment selector feature
     *
     * @param onEnvironmentChange called when an endpoint is selected
     * @param onQAToolClick called when the QA button is selected
     * @param onDebugInspectorClick called when the debug inspector button is selected
     */
    fun show(
        showQATool: Boolean,
        onEnvironmentChange: (FTEnvironment) -> Unit,
        onQAToolClick: () -> Unit = {},
        onDebugInspectorClick: (() -> Unit)? = null
    )
}
