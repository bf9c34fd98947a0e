/*
 * Registers a Koin singleton FtHttpClientBuilder whose user agent string comes from the included
 * platform UserAgentProvider.
 */
package com.ft.networking.di

import com.ft.networking.http.FtHttpClientBuilder
import com.ft.networking.http.UserAgentProvider
import org.koin.dsl.module

val networkingModule = module {
    includes(platformNetworkingModule)

    single {
        FtHttpClientBuilder(
            userAgent = get<UserAgentProvider>().provide()
        )
    }
}
