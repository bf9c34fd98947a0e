/*
 * Supplies one app-scoped coroutine scope on the Default dispatcher; its SupervisorJob keeps one
 * child's failure from cancelling the scope or its siblings.
 */
package com.ft.news.data.dagger.module

import com.ft.news.data.dagger.qualifier.DefaultDispatcher
import com.ft.news.shared.dagger.AppScope

import dagger.Module
import dagger.Provides

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

@Module
object CoroutinesScopesModule {

    @AppScope
    @Provides
    fun providesCoroutineScope(
        @DefaultDispatcher defaultDispatcher: CoroutineDispatcher
    ) = CoroutineScope(SupervisorJob() + defaultDispatcher)
}
