package com.ft.news.domain.sync

/**
 * Class for Images
 */

data class Image(
    var id: String,
    var type: String?,
    var size: String,
    var w: Int?,
    var fileName: String

)
