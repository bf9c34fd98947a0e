package com.ft.news.data.networking

import java.net.CookieHandler
import okhttp3.CookieJar
import okhttp3.java.net.cookiejar.JavaNetCookieJar

/**
 * An OkHttp cookie jar over a java.net CookieHandler: OkHttp's own JavaNetCookieJar does the work.
 */
class CookieHandlerCookieJar(cookieHandler: CookieHandler) : CookieJar by JavaNetCookieJar(cookieHandler)
