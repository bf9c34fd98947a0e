/*
 * Wires Android networking singletons in Koin: a SystemInfoProvider built from the Context feeds a
 * UserAgentProvider, which supplies the user-agent interceptor for a ContentDownloaderHttpClient.
 * The graph must provide a Context for these to resolve.
 */
package com.ft.networking.di

import android.content.Context
import com.ft.networking.http.ContentDownloaderHttpClient
import com.ft.networking.http.FtOkHttpClientBuilder
import com.ft.networking.http.FtUserAgentInterceptor
import com.ft.networking.http.UserAgentProvider
import com.ft.networking.platform.SystemInfoProvider
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import org.koin.dsl.module
import java.util.concurrent.TimeUnit

val platformNetworkingModule = module {
        single {
            SystemInfoProvider(
                context = get<Context>(),
            )
        }

        single {
            UserAgentProvider(
                systemInfoProvider = get<SystemInfoProvider>()
            )
        }

        single {
            // Per-host limit rises from OkHttp's default of 5 to 64, so all 64 concurrent requests
            // may target one host.
            val dispatcher = Dispatcher()
            dispatcher.maxRequests = 64
            dispatcher.maxRequestsPerHost = 64

            // The pool keeps up to 64 idle connections for five minutes, matching the dispatcher's
            // concurrency.
            val builder = FtOkHttpClientBuilder()
                .dispatcher(dispatcher)
                .connectionPool(
                    ConnectionPool(
                        maxIdleConnections = 64,
                        keepAliveDuration = 5,
                        timeUnit = TimeUnit.MINUTES,
                    )
                )

            ContentDownloaderHttpClient(
                client = builder.addInterceptor(FtUserAgentInterceptor(get<UserAgentProvider>())).build()
            )
        }
    }
