/*
 * Resolves a URL to the address its request finally reached by calling the redirect service on the
 * IO dispatcher inside the app-wide coroutine scope. It then hands the result to the consumer on
 * the main dispatcher. When the call fails, resolveOrFallback makes the consumer receive the
 * original URL instead.
 */
package com.ft.news.presentation.main

import com.ft.news.data.api.ContentRedirectResolverService
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.utils.Log
import com.ft.news.util.DataConsumer
import dagger.Reusable
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Reusable
open class NetworkContentRedirectResolver @Inject constructor(
    private val service: ContentRedirectResolverService,
    @AppScope private val scope: CoroutineScope,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher
) : ContentRedirectResolver {

    override fun resolve(url: String, consumer: DataConsumer<String?>) {
        scope.launch(ioDispatcher) {
            val realUrl = resolveOrFallback(url)
            withContext(mainDispatcher) {
                // The consumer is called on every path except cancellation, and always with a
                // non-null string, either the resolved URL or the input.
                consumer.consume(realUrl)
            }
        }
    }

    // Falls back to the original url when the redirect cannot be resolved
    private suspend fun resolveOrFallback(url: String): String {
        return try {
            // The URL comes from the request behind the raw HTTP response, not from the response
            // body.
            service.resolve(url).raw().request.url.toString()
        }
        catch (error: Throwable) {
            // Cancellation is rethrown so the coroutine still stops when the scope is cancelled;
            // every other error is logged and swallowed.
            if (error is CancellationException) throw error
            Log.v("NetworkContentRedirectResolver", {
                "error cause: ${error.message}"
            }, error)
            url
        }
    }

}
