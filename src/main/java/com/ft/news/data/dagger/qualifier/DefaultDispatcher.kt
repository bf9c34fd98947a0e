/*
 * Qualifier that selects the Default dispatcher binding; readable by reflection at runtime.
 */
package com.ft.news.data.dagger.qualifier

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultDispatcher
