/*
 * Wraps a possibly null value, where get() asserts presence.
 */
package com.ft.news.util

data class Optional<T>(val value: T?) {
    fun isPresent() = value != null
    fun get(): T {
        return value!!
    }
}
