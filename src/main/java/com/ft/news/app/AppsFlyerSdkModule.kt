/*
 * Dagger binding that supplies AppsFlyerSdkImpl wherever AppsFlyerSdk is injected, one shared
 * instance per AppScope component.
 */
package com.ft.news.app

import com.ft.news.presentation.appsflyersdk.AppsFlyerSdk
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdkImpl
import com.ft.news.shared.dagger.AppScope

import dagger.Binds
import dagger.Module

@Module
internal abstract class AppsFlyerSdkModule {
    @AppScope
    @Binds
    abstract fun bindAppsFlyerSdk(impl: AppsFlyerSdkImpl): AppsFlyerSdk

}
