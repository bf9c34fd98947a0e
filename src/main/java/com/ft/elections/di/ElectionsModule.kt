/*
 * Declares the Koin bindings for the elections feature, each registered as a single so that every
 * consumer shares one instance.
 */
package com.ft.elections.di

import com.ft.elections.data.local.ElectionSnapshotStore
import com.ft.elections.data.local.ElectionWidgetConfigStore
import com.ft.elections.data.local.SettingsElectionSnapshotStore
import com.ft.elections.data.local.SettingsElectionWidgetConfigStore
import com.ft.elections.data.remote.ElectionPushProcessor
import com.ft.elections.data.repository.DefaultElectionRepository
import com.ft.elections.data.repository.DefaultElectionWidgetConfigRepository
import com.ft.elections.domain.ElectionRepository
import com.ft.elections.domain.ElectionWidgetConfigRepository
import com.ft.elections.presentation.MidtermsViewModel
import org.koin.dsl.module

fun electionsModule() = module {
    // Both stores take one dependency, resolved by type through get().
    single<ElectionSnapshotStore> { SettingsElectionSnapshotStore(get()) }
    single<ElectionWidgetConfigStore> { SettingsElectionWidgetConfigStore(get()) }
    single<ElectionWidgetConfigRepository> { DefaultElectionWidgetConfigRepository(store = get()) }
    single { ElectionPushProcessor(store = get()) }
    // DefaultElectionRepository seeds ElectionResultsState in its init block, so the snapshot
    // loads when ElectionRepository is first resolved.
    single<ElectionRepository> { DefaultElectionRepository(store = get()) }
    single { MidtermsViewModel(get(), get()) }
}
