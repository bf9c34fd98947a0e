package com.ft.news.start

import com.ft.app.FTEnvironment
import com.ft.app.SharedModule
import com.ft.news.app.App
import stubs.content.ContentServer

/**
 * App as the start runs it: its environment is a Development one whose endpoints are the local
 * content server, set as the settings' environment selector sets it, before any component reads it.
 */
class ContentServerApp : App() {
    override fun initializeSharedModule() {
        super.initializeSharedModule()
        SharedModule.environment = FTEnvironment.Development(server.url, server.url, server.url)
    }

    companion object {
        val server by lazy { ContentServer() }
    }
}
