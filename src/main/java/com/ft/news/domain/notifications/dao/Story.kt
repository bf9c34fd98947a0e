package com.ft.news.domain.notifications.dao

import android.graphics.Bitmap
import org.joda.time.DateTime

/**
 * The article a push message is about, as its notification shows it.
 */
class Story {
    var label: String? = null
    var title: String? = null
    var subtitle: String? = null
    var publishTime: DateTime? = null
    var uuid: String? = null
    var image: Bitmap? = null

    /**
     * Maps a story uuid to the URL that a tap on the notification opens.
     */
    interface UuidToUrlConverter {
        fun getUrl(uuid: String?): String?
    }
}
