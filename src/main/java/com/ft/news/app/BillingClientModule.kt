/*
 * Dagger module that gives each AppScope component one PlayBillingClientFactory, built as a
 * DefaultPlayBillingClientFactory from the graph's Context.
 */
package com.ft.news.app

import android.content.Context

import com.ft.news.domain.billing.PlayBillingClientFactory
import com.ft.news.presentation.billing.DefaultPlayBillingClientFactory
import com.ft.news.shared.dagger.AppScope

import dagger.Module
import dagger.Provides

@Module
internal object BillingClientModule {
    @AppScope
    @Provides
    fun providePlayBillingClientFactory(context: Context): PlayBillingClientFactory {
        return DefaultPlayBillingClientFactory(context)
    }
}
