package com.ft.news.shared.dagger

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention

/**
 * This is a scope annotation to declare dependencies scoped to a WebView.
 * In DI where you need to provide the instance add annotation [WebViewScope] to declare that it is
 * scoped to WebView.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class WebViewScope
