package com.ft.news.app

import com.ft.news.domain.content.article.ArticleSource
import com.ft.news.domain.content.article.KmpArticleSource
import com.ft.news.domain.content.article.LegacyArticleSource
import com.ft.news.domain.content.image.ImageSource
import com.ft.news.domain.content.image.KmpImageSource

import dagger.Binds
import dagger.Module

import javax.inject.Named

/**
 * Binds the KMP content sources. ImageSource has a single implementation;
 * ArticleSource has a KMP and a legacy candidate, told apart by @Named.
 */
object KmpIntegrationModule {
    /**
     * This nested interface is the module to include, not the outer object. An unqualified
     * ArticleSource has no binding.
     */
    @Module
    interface Binder {
        @Binds
        @Named("kmp")
        fun bindKmpArticleSource(impl: KmpArticleSource): ArticleSource

        @Binds
        @Named("legacy")
        fun bindLegacyArticleSource(impl: LegacyArticleSource): ArticleSource

        /**
         * Unqualified, since there is only one ImageSource.
         */
        @Binds
        fun bindImageSource(impl: KmpImageSource): ImageSource
    }
}
