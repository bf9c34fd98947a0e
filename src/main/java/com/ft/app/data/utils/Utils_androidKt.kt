/*
 * Returns true for `UnknownHostException`, `ConnectException`, or an `IOException` whose message
 * mentions `UnknownHostException`. Any other throwable gives false.
 */
package com.ft.app.data.utils

import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException

fun Throwable.isNetworkUnavailable(): Boolean {
    return this is UnknownHostException
            || this is ConnectException
            || (this is IOException && message?.contains("UnknownHostException") == true)
}
