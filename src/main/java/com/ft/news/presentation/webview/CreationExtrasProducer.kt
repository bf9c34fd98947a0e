/*
 * Supplies the CreationExtras used to build a view model. A caller-given producer wins whenever it
 * returns a non-null value. Otherwise the extras come from the lazily resolved owner's defaults,
 * or are Empty.
 */
package com.ft.news.presentation.webview

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

internal class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extrasProducerNow = extrasProducer?.invoke()
        if (extrasProducerNow != null) return extrasProducerNow
        // The owner is resolved only here, after the explicit producer was absent or returned
        // null.
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
