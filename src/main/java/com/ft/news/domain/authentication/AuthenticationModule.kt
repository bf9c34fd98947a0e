/*
 * Dagger module that binds AuthenticationManagerImpl wherever AuthenticationManager is injected,
 * scoped by AppScope.
 */
package com.ft.news.domain.authentication

import com.ft.news.shared.dagger.AppScope
import dagger.Binds
import dagger.Module

@Module
abstract class AuthenticationModule {

    @Binds
    @AppScope
    abstract fun authenticationManager(impl: AuthenticationManagerImpl): AuthenticationManager
}
