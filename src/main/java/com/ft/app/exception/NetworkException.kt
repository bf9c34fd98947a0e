/*
 * Closed set of network failures that callers can match exhaustively with when. The fixed cases
 * are singleton objects whose cause carries only a message.
 */
package com.ft.app.exception

sealed class NetworkException(cause: Throwable) : RuntimeException(cause) {
    object BadRequest : NetworkException(Throwable("Bad request"))

    object NotFound : NetworkException(Throwable("Resource not found"))

    object InternalServerError : NetworkException(Throwable("Internal server error"))

    object NoInternet : NetworkException(Throwable("No internet connection"))

    object Timeout : NetworkException(Throwable("Network request timed out"))

    object NotAcceptable : NetworkException(Throwable("Not Acceptable"))

    /**
     * Unknown keeps the wrapped error both as a property and as the cause.
     */
    data class Unknown(val rawError: Throwable) : NetworkException(rawError)
}
