package com.ft.news.domain.billing

/**
 * A sealed class representing the bare minimum success and failure contract of
 * an operation in this class.
 */
sealed class ResultOf<out R> {

    data class Success<out T>(val value: T) : ResultOf<T>()

    /**
     * Every field may be null, and Nothing lets Failure stand in for any ResultOf.
     */
    data class Failure(val responseCode: Int? = null, val message: String? = null, val throwable: Throwable? = null) :
        ResultOf<Nothing>()
}
