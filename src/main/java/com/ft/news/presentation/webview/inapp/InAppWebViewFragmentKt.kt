package com.ft.news.presentation.webview.inapp

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Lifecycle flow extension method.
 *
 * @param flow flow which will be collected.
 * @param lifecycleState minimum state of lifecycle, which will allow flow
 *  when lifecycle state is equal or higher than this property.
 * @param action flow collecting function.
 */
fun <T> Fragment.launchWithViewLifecycle(
    flow: Flow<T>,
    lifecycleState: Lifecycle.State = Lifecycle.State.STARTED,
    action: (T) -> Unit
) {
    // Reads viewLifecycleOwner, so call only between onCreateView and onDestroyView. Collection
    // pauses below lifecycleState and ends with the view.
    val lifecycle = viewLifecycleOwner.lifecycle
    flow
        .onEach { action(it) }
        .flowWithLifecycle(lifecycle, lifecycleState)
        .launchIn(lifecycle.coroutineScope)
}
