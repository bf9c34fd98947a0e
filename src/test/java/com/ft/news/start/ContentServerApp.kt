package com.ft.news.start

import com.ft.app.FTEnvironment
import com.ft.app.SharedModule
import com.ft.news.app.App
import com.ft.news.app.AppComponent
import com.ft.spoor.client.data.api.SpoorHttpClient
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.plugin
import io.ktor.http.URLProtocol
import java.net.URI
import javax.inject.Provider
import org.koin.core.context.GlobalContext
import stubs.billing.PlayStore
import stubs.content.ContentServer

/**
 * App as the start runs it: its environment is a Development one whose endpoints are the local
 * content server, set as the settings' environment selector sets it, before any component reads it; Spoor's
 * client, whose ingest host is fixed in its profile, is sent there too.
 * Its Play Store is the billing stand-in of stubs/, which makes the Play Billing clients of the graph.
 */
class ContentServerApp : App() {
    init {
        // Uncaught exceptions (which Crashlytics hands on to the process handler) are printed, as AppTestRunner's
        // handler does, and kept, so that tests can see them.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e; e.printStackTrace() }
    }

    val playStore = PlayStore()

    override fun initializeSharedModule() {
        super.initializeSharedModule()
        SharedModule.environment = FTEnvironment.Development(server.url, server.url, server.url)
    }

    override fun initializeSpoorModule() {
        super.initializeSpoorModule()
        val local = URI(server.url)
        GlobalContext.get().get<SpoorHttpClient>().client.plugin(HttpSend).intercept { request ->
            request.url.protocol = URLProtocol.HTTP
            request.url.host = local.host
            request.url.port = local.port
            execute(request)
        }
    }

    // The graph's one BillingClientWrapper gets its clients from the stand-in, where a device's Play Store answers.
    override fun initializeAppComponent(): AppComponent = super.initializeAppComponent().also { graph ->
        val wrapper = (graph.javaClass.getDeclaredField("billingClientWrapperProvider").apply { isAccessible = true }.get(graph) as Provider<*>).get()
        wrapper.javaClass.getDeclaredField("billingClientFactory").apply { isAccessible = true }.set(wrapper, playStore)
    }

    companion object {
        val server by lazy { ContentServer() }
        val uncaught: MutableList<Throwable> = java.util.Collections.synchronizedList(mutableListOf())
    }
}
