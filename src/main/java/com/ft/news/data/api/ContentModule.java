/*
 * Supplies the image, app API and policy engine services as singletons, each built as a Retrofit
 * interface from the injected Retrofit.Builder. Each method sets the builder's base URL from its
 * own HostsManager accessor and then builds, so the order of these two steps matters for each
 * service.
 */
package com.ft.news.data.api;

import com.ft.news.data.endpoint.ApiEndPointNotSetException;
import com.ft.news.data.endpoint.HostsManager;

import dagger.Provides;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;

/**
 * <p>
 * Provides services for content of the app e.g. {@link AppApiService} service end points.
 *
 */
@dagger.Module
public class ContentModule {


    @Singleton
    @Provides
    @NotNull
    ImageService imageService(@NotNull Retrofit.Builder retrofitBuilder, @NotNull HostsManager
            hostsManager) {
        // baseUrl changes the passed builder itself, so the URL must be set before build() for
        // this service to point at the image host.
        retrofitBuilder.baseUrl(hostsManager.getImageServiceUrl());
        return retrofitBuilder.build().create(ImageService.class);
    }

    @Singleton
    @Provides
    @NotNull
    AppApiService appApiService(@NotNull Retrofit.Builder retrofitBuilder, @NotNull HostsManager
            hostsManager) {
        // If no API endpoint is set, the checked exception is wrapped as a RuntimeException, so
        // the failure surfaces to whoever first requests the service.
        try {
            retrofitBuilder.baseUrl(hostsManager.getApiEndPoint());
            return retrofitBuilder.build().create(AppApiService.class);
        } catch (ApiEndPointNotSetException e) {
            throw new RuntimeException(e);
        }
    }

    @Singleton
    @Provides
    @NotNull
    PolicyEngineService policyEngineService(@NotNull Retrofit.Builder retrofitBuilder,
                                            @NotNull HostsManager hostsManager) {
        retrofitBuilder.baseUrl(hostsManager.getBaseUrl());
        return retrofitBuilder.build().create(PolicyEngineService.class);
    }
}
