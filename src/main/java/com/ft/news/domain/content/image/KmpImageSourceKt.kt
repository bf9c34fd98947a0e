package com.ft.news.domain.content.image

/**
 * Tag shared by all log lines of the image source.
 */
private const val LOG_TAG = "KmpImageSource"
/**
 * Every data URI is labelled JPEG, whatever bytes were downloaded.
 */
private const val CONTENT_TYPE_IMAGE_JPEG = "image/jpeg"
