package com.ft.news.shared.dagger

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

/**
 * This is a scope annotation to declare dependencies scoped to the application level.
 * In DI where you need to provide the instance add annotation [AppScope] to declare that it is
 * scoped to the application level.
 */

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AppScope
