/*
 * Resolves a URL and passes the result, which may be null, to a consumer.
 */
package com.ft.news.presentation.main

import com.ft.news.util.DataConsumer

interface ContentRedirectResolver {

    fun resolve(url: String, consumer: DataConsumer<String?>)
}
