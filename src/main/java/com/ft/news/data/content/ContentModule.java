/*
 * Supplies the two Retrofit services as singletons, each built from the injected Retrofit.Builder
 * after pointing it at a host from HostsManager: ImageService at the image-service URL and
 * AppApiService at the API endpoint.
 */
package com.ft.news.data.content;

import com.ft.news.data.endpoint.ApiEndPointNotSetException;
import com.ft.news.data.endpoint.HostsManager;

import dagger.Provides;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;

@dagger.Module
public class ContentModule {

    @Provides
    @Singleton
    @NotNull
    ImageService contentModule(@NotNull Retrofit.Builder builder, @NotNull HostsManager hostsManager) {
        // baseUrl must be set before build(), because build() captures the URL in place at that
        // moment.
        builder.baseUrl(hostsManager.getImageServiceUrl());
        return builder.build().create(ImageService.class);
    }

    @Provides
    @Singleton
    @NotNull
    AppApiService appApiService(@NotNull Retrofit.Builder builder, @NotNull HostsManager hostsManager) {

        final AppApiService appApiService;

        try {
            // ApiEndPointNotSetException is checked, so it is rethrown unchecked to keep the
            // provider signature free of throws clauses.
            builder.baseUrl(hostsManager.getApiEndPoint());
            appApiService = builder.build().create(AppApiService.class);
        } catch (ApiEndPointNotSetException e) {
            // this should never happen
            throw new RuntimeException(e);
        }

        return appApiService;
    }
}
