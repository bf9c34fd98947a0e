package com.ft.news.domain.tracking

import com.ft.spoor.client.Spoor
import com.ft.spoor.client.properties.SystemProperties

const val IS_LIVE_ENVIRONMENT = true

fun Spoor.updateSystemProperties(
  isLiveEnvironment: Boolean
) {
  // Platform and build type are fixed; only the live flag varies.
  setSystemProperties(
    SystemProperties(
      "Android app",
      "release",
      isLiveEnvironment
    )
  )
}
