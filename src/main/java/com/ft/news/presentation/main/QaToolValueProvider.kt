package com.ft.news.presentation.main

/**
 * Supplies option values by key and reports whether stored policies exist.
 */
interface QaToolValueProvider {

    fun getValueFromQaTool(key: String): String

    fun arePoliciesPresent(): Boolean
}
