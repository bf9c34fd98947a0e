/*
 * Log tag and data-URI content type constants used by KmpImageSource.
 */
package com.ft.news.domain.content.image

internal const val LOG_TAG = "KmpImageSource"
internal const val CONTENT_TYPE_IMAGE_JPEG = "image/jpeg"
