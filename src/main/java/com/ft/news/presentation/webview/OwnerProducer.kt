/*
 * Casts the untyped producer's result to ViewModelStoreOwner on each call, so a null or non-owner
 * result throws.
 */
package com.ft.news.presentation.webview

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProducer(private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
