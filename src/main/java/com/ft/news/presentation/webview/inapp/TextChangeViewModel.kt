/*
 * Holds one text size pair in a StateFlow that starts at 100 to 1f and is exposed only as the
 * read-only textSize.
 */
package com.ft.news.presentation.webview.inapp

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class TextChangeViewModel : ViewModel() {

    private val _textSize: MutableStateFlow<Pair<Int, Float>> = MutableStateFlow(100 to 1f)
    val textSize: StateFlow<Pair<Int, Float>> = _textSize.asStateFlow()

    /**
     * Update text size.
     *
     * @param textSize new text size pair.
     */
    fun updateTextSize(textSize: Pair<Int, Float>) {
        // A StateFlow ignores a value equal to the current one, so an identical pair does not
        // reach collectors again.
        _textSize.value = textSize
    }
}
