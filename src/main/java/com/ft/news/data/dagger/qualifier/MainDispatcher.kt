/*
 * Qualifier that selects the Main dispatcher binding, kept for runtime reflection.
 */
package com.ft.news.data.dagger.qualifier

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MainDispatcher
