/*
 * Provides one shared HostsManager per component, built with the component's debug flag.
 */
package com.ft.news.data.endpoint

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class HostsModule {

    @Singleton
    @Provides
    fun provideHostManager(isDebugBuild: Boolean): HostsManager = HostsManagerImpl(isDebugBuild)
}
