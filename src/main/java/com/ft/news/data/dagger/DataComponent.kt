/*
 * Defines the app-wide singleton Dagger graph for the data layer, assembled from the hosts,
 * networking, API and database modules. A caller builds it once through the nested factory,
 * handing in the application, a context and the debug flag, which the modules can then inject. Its
 * provision methods let code outside the graph pull out the services, DAOs, the Volley request
 * queue, the hosts manager and the cookie helper, each as held by this component instance.
 */
package com.ft.news.data.dagger

import android.app.Application
import android.content.Context

import com.android.volley.RequestQueue
import com.ft.news.data.api.ApiModule
import com.ft.news.data.api.AppApiService
import com.ft.news.data.api.ContentRedirectResolverService
import com.ft.news.data.api.EmailClicksTrackerService
import com.ft.news.data.api.ImageService
import com.ft.news.data.api.PolicyEngineService
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.data.endpoint.HostsModule
import com.ft.news.data.local.DatabaseModule
import com.ft.news.data.local.dao.SubscribedTopicDao
import com.ft.news.data.local.dao.WidgetArticleDao
import com.ft.news.data.networking.CookiesHelper
import com.ft.news.data.networking.NetworkingModule

import dagger.BindsInstance
import dagger.Component

import javax.inject.Qualifier
import javax.inject.Singleton

@Singleton
@Component(modules = [
    HostsModule::class,
    NetworkingModule::class,
    ApiModule::class,
    DatabaseModule::class
])
interface DataComponent {

    @Component.Factory
    interface Factory {

        /**
         * The three arguments become bindings of the graph; the Boolean is unqualified, so every
         * plain Boolean parameter, such as the one HostsModule takes, receives this flag.
         */
        fun create(
            @BindsInstance application: Application,
            @BindsInstance context: Context,
            @BindsInstance isDebugBuild: Boolean
        ): DataComponent
    }

    fun application(): Application
    fun context(): Context
    fun isDebugBuild(): Boolean

    /**
     * Both user agents are Strings, so these qualifiers keep the two bindings apart.
     */
    @WebViewUserAgent
    fun webViewUserAgent(): String
    @WrapperUserAgent
    fun wrapperUserAgent(): String

    fun appApiService(): AppApiService
    fun policyEngineService(): PolicyEngineService
    fun imageService(): ImageService
    fun emailClicksTrackerService(): EmailClicksTrackerService
    fun contentRedirectResolverService(): ContentRedirectResolverService
    fun subscribedTopicDao(): SubscribedTopicDao
    fun widgetArticleDao(): WidgetArticleDao
    fun requestQueue(): RequestQueue
    fun hostsManager(): HostsManager
    fun cookiesHelper(): CookiesHelper

    // Getter for self component.
    fun getDataComponent(): DataComponent

    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class WebViewUserAgent

    @Qualifier
    @Retention(AnnotationRetention.RUNTIME)
    annotation class WrapperUserAgent
}
