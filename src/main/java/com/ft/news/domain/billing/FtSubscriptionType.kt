package com.ft.news.domain.billing

/**
 * Annotation to identify the FT subscription type.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class FtSubscriptionType
