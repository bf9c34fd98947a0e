/*
 * Holds the in-app browser's UI signals. Menu actions pass through a conflated channel as one-shot
 * events. The toolbar title is held as state.
 */
package com.ft.news.presentation.webview.inapp

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

class InAppBrowserViewModel: ViewModel() {

  /**
   * CONFLATED keeps only the newest uncollected event: Back then Refresh sent before collection
   * delivers only Refresh.
   */
  private val _optionMenuEvent = Channel<OptionMenuEvent>(Channel.CONFLATED)
  /**
   * receiveAsFlow hands each event to just one collector, and it is consumed once received.
   */
  val optionMenuEvent = _optionMenuEvent.receiveAsFlow()

  /**
   * Starts empty, and StateFlow skips emitting a title equal to the current one.
   */
  private val _toolbarTitle = MutableStateFlow("")
  val toolbarTitle = _toolbarTitle.asStateFlow()

  fun performOptionMenuEvent(event: OptionMenuEvent) {
    // trySend never suspends, and on a conflated channel it succeeds unless the channel is closed.
    _optionMenuEvent.trySend(event)
  }

  fun updateToolbarTitle(title: String) {
    _toolbarTitle.value = title
  }

  sealed class OptionMenuEvent {
    data object Back: OptionMenuEvent()
    data object Forward: OptionMenuEvent()
    data object Refresh: OptionMenuEvent()
    data object TextSize: OptionMenuEvent()
  }
}
