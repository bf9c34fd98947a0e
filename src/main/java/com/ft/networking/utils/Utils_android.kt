/*
 * Treats a throwable as a lost-network failure when it is an unknown-host or connect error, or any
 * IO error whose message mentions an unknown host.
 */
package com.ft.networking.utils

import java.io.IOException
import java.net.ConnectException
import java.net.UnknownHostException

internal fun Throwable.isNetworkUnavailable(): Boolean {
  return when (this) {
    is UnknownHostException, is ConnectException -> true
    is IOException -> message?.contains("UnknownHostException") == true
    else -> false
  }
}
