/*
 * Details of one web view load error, passed to failure listeners.
 */
package com.ft.news.presentation.main

data class WebViewStartupFailure(
    val source: String,
    val errorCode: Int?,
    val description: String?,
    val failingUrl: String?,
)
