/*
 * Pings an email click-tracking URL in the background and passes the URL of the request behind the
 * final response to the consumer. With redirects followed, that is the redirect target.
 */
package com.ft.news.presentation.main

import com.ft.news.data.api.EmailClicksTrackerService
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.utils.Log
import com.ft.news.util.DataConsumer
import com.google.common.base.Preconditions

import dagger.Reusable

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Reusable
open class EmailClicksTracker @Inject constructor(
    emailClicksTrackerService: EmailClicksTrackerService,
    @AppScope private val scope: CoroutineScope,
    @IoDispatcher private val dispatcher: CoroutineDispatcher,
) {
    /**
     * Fails at construction if the service is null.
     */
    private val mEmailClicksTrackerService: EmailClicksTrackerService = Preconditions.checkNotNull(emailClicksTrackerService)

    open fun track(url: String, consumer: DataConsumer<String>) {
        // Launched in the app scope on the IO dispatcher, so track returns at once and the
        // consumer runs on an IO thread.
        scope.launch(dispatcher) {
            try {
                val response = mEmailClicksTrackerService.ping(url)
                Log.v(TAG) { "response message: ${response.message()} code: ${response.code()}" }
                consumer.consume(response.raw().request.url.toUrl().toString())
            } catch (e: Throwable) {
                Log.v(TAG, { "error cause: ${e.message}" }, e.cause)
                consumer.consume(null)
            }
        }
    }

    companion object {
        private const val TAG = "EmailClicksTracker"
    }
}
