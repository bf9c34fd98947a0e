/*
 * Registers Koin singletons for both content managers. The shared-asset manager is built from the
 * screen bounds, the repository and the content manager bound here, so both managers come from the
 * same graph.
 */
package com.ft.content.di

import com.ft.app.DispatcherProvider
import com.ft.app.utils.Constants.Build.IS_DEBUG
import com.ft.content.manager.ContentManager
import com.ft.content.manager.ContentManagerImpl
import com.ft.content.manager.SharedAssetManager
import com.ft.content.manager.SharedAssetManagerImpl
import com.ft.content.repository.ContentRepository
import org.koin.core.qualifier.named
import org.koin.dsl.module

internal val contentModule = module {
    single<ContentManager> {
        // Runs on the limited IO dispatcher and reads the debug flag as a Boolean under the
        // IS_DEBUG name; resolution throws if no Boolean is bound under that name.
        ContentManagerImpl(
            contentRepository = get<ContentRepository>(),
            dispatcher = DispatcherProvider.limitedIO,
            isDebug = get<Boolean>(named(IS_DEBUG))
        )
    }
    single<SharedAssetManager> {
        // Each get() infers its type from the constructor parameter, so contentManager is the
        // single ContentManager defined above.
        SharedAssetManagerImpl(
            screenBounds = get(),
            contentRepository = get(),
            contentManager = get()
        )
    }
}
