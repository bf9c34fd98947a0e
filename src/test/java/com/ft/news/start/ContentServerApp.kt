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
    init {
        // Android's default handler ends the process, and Crashlytics hands on to it (or exits when there is
        // none): here an uncaught exception is printed and kept instead, so the JVM runs on and tests can see it.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e; e.printStackTrace() }
    }

    override fun initializeSharedModule() {
        super.initializeSharedModule()
        SharedModule.environment = FTEnvironment.Development(server.url, server.url, server.url)
    }

    companion object {
        val server by lazy { ContentServer() }
        val uncaught: MutableList<Throwable> = java.util.Collections.synchronizedList(mutableListOf())
    }
}
