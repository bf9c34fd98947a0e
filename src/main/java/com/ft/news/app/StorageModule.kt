/*
 * Binds SharedPrefsStore as the KeyValueStore; the binding is unscoped, so any reuse depends on
 * SharedPrefsStore's own scope.
 */
package com.ft.news.app

import com.ft.news.presentation.webview.KeyValueStore
import com.ft.news.presentation.webview.SharedPrefsStore

import dagger.Binds
import dagger.Module

@Module
internal abstract class StorageModule {
    @Binds abstract fun bindKeyValueStore(impl: SharedPrefsStore): KeyValueStore
}
