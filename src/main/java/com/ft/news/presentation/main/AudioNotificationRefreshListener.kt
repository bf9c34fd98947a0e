/*
 * Callback for requesting a refresh of the audio notification.
 */
package com.ft.news.presentation.main

interface AudioNotificationRefreshListener {

    fun refresh()
}
