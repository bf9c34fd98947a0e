/*
 * Exception that wraps a lower-level failure and keeps it as the cause.
 */
package com.ft.news.shared.disc

class DiscAccessException(throwable: Throwable) : Exception(throwable)
