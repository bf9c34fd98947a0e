package com.ft.networking.http

import okhttp3.OkHttpClient

/**
 * Dedicated OkHttp client for all content downloads.
 */
class ContentDownloaderHttpClient(
    val client: OkHttpClient
)
