package com.ft.news.shared.dagger

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

/**
 * This is a scope annotation to declare dependencies scoped to an Activity.
 * In DI where you need to provide the instance add annotation [ActivityScope] to declare that it is
 * scoped to Activity.
 */

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope
