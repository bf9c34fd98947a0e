/*
 * Qualifier stored in class files but, unlike its siblings, hidden from runtime reflection.
 */
package com.ft.news.data.dagger.qualifier

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainImmediateDispatcher
