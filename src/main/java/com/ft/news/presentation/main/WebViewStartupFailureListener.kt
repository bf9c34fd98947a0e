/*
 * Receives web view load errors from the client; NoOp discards them when no listener is supplied.
 */
package com.ft.news.presentation.main

interface WebViewStartupFailureListener {
    fun onWebViewStartupFailed(failure: WebViewStartupFailure)

    object NoOp : WebViewStartupFailureListener {
        override fun onWebViewStartupFailed(failure: WebViewStartupFailure) = Unit
    }
}
