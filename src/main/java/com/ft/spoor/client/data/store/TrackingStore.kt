package com.ft.spoor.client.data.store

import co.touchlab.kermit.Logger

import kotlinx.serialization.SerializationException

internal val logger = Logger.withTag("TrackingStore")

/**
 * Runs the block only for serialization failures and returns the same result, so calls can be
 * chained.
 */
internal suspend inline fun <T> Result<T>.onSerializationException(
    crossinline block: suspend (Throwable) -> Unit
): Result<T> {
    val exception = this.exceptionOrNull()
    if (exception is SerializationException) {
        block(exception)
    }
    return this
}
