/*
 * Sends a non-UI android-lifecycle start event whose properties are the given settings summary,
 * grouped into nested string maps.
 */
package com.ft.news.presentation.main

import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent

class MainActivityStartTrackAction(private val settingsSummary: HashMap<String, HashMap<String, String>>) {
    fun run() {
        Spoor.track(
            NonUIEvent(
                category = "android-lifecycle",
                action = "start",
                properties = settingsSummary
            )
        )
    }
}
