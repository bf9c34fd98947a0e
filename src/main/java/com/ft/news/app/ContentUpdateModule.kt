/*
 * Exposes content updates to the graph as a plain (SyncType, Boolean) -> Unit function rather than
 * a service object. The provider captures the context, the three managers, both dispatchers and
 * the app-wide CoroutineScope once. Each call of the returned lambda passes them, with its own
 * arguments, to ContentUpdateUtility.startUpdateAsync.
 */
package com.ft.news.app

import android.content.Context

import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.domain.structure.StructureManager
import com.ft.news.domain.sync.ContentUpdateUtility
import com.ft.news.domain.sync.SyncType
import com.ft.news.shared.dagger.AppScope

import dagger.Module
import dagger.Provides

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

@Module
internal object ContentUpdateModule {
    @Provides
    fun provideStartContentUpdate(
        context: Context,
        hostsManager: HostsManager,
        authenticationManager: AuthenticationManager,
        structureManager: StructureManager,
        @IoDispatcher io: CoroutineDispatcher,
        @MainDispatcher main: CoroutineDispatcher,
        @AppScope appScope: CoroutineScope,
    ): (SyncType, Boolean) -> Unit {
        // The provider is unscoped, so every injection site gets its own lambda; any value
        // startUpdateAsync returns is dropped because the expected type returns Unit.
        return { syncType: SyncType, force: Boolean ->
            ContentUpdateUtility.startUpdateAsync(
                context,
                hostsManager,
                authenticationManager,
                structureManager,
                syncType,
                force,
                appScope,
                io,
                main,
            )
        }
    }
}
