/*
 * Builds the Retrofit services as singletons from an injected Retrofit.Builder, setting each one's
 * base URL just before build. The image and app API services take their hosts from HostsManager,
 * and the policy engine uses HostsManager.baseUrl when it is non-null. The email-click tracker and
 * the redirect resolver get a fixed base URL.
 */
package com.ft.news.data.api

import com.ft.news.data.endpoint.ApiEndPointNotSetException
import com.ft.news.data.endpoint.HostsManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
class ApiModule {

    @Provides
    @Singleton
    fun imageService(retrofitBuilder: Retrofit.Builder, manager: HostsManager): ImageService {
        // Retrofit rejects a base URL whose path lacks a trailing slash, and build() throws if no
        // base URL was set.
        retrofitBuilder.baseUrl(manager.imageServiceUrl)
        return retrofitBuilder.build().create(ImageService::class.java)
    }

    @Provides
    @Singleton
    fun emailClicksTrackerService(retrofitBuilder: Retrofit.Builder): EmailClicksTrackerService {
        return retrofitBuilder.baseUrl("http://www.example.com")
            .build()
            .create(EmailClicksTrackerService::class.java)
    }

    @Provides
    @Singleton
    fun contentRedirectResolverService(retrofitBuilder: Retrofit.Builder): ContentRedirectResolverService {
        return retrofitBuilder.baseUrl("http://www.example.com")
            .build()
            .create(ContentRedirectResolverService::class.java)
    }

    @Provides
    @Singleton
    fun appApiService(retrofitBuilder: Retrofit.Builder, manager: HostsManager): AppApiService {
        try {
            // Reading apiEndPoint can throw ApiEndPointNotSetException; it is rethrown as the
            // cause of a RuntimeException, so the provision fails instead of returning a service.
            retrofitBuilder.baseUrl(manager.apiEndPoint)
            return retrofitBuilder.build().create(AppApiService::class.java)
        } catch (e: ApiEndPointNotSetException) {
            throw RuntimeException(e)
        }
    }

    @Provides
    @Singleton
    fun policyEngineService(retrofitBuilder: Retrofit.Builder, manager: HostsManager): PolicyEngineService {
        // Falls back to a placeholder base URL when none is set
        retrofitBuilder.baseUrl(manager.baseUrl ?: "http://www.example.com")
        return retrofitBuilder.build().create(PolicyEngineService::class.java)
    }
}
