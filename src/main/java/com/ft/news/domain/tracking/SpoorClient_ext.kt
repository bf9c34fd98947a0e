/*
 * Extensions that test whether the current sandbox is live and write that flag, with fixed app and
 * build labels, into Spoor's system properties.
 */
package com.ft.news.domain.tracking

import com.ft.news.data.endpoint.HostsManager
import com.ft.news.data.endpoint.Sandbox
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.properties.SystemProperties

const val IS_LIVE_ENVIRONMENT = true

/**
 * True when the app runs against the production environment ("live" sandbox).
 */
fun HostsManager.isLiveEnvironment(): Boolean =
  getSandboxName(null) == Sandbox.LIVE.getName()

fun Spoor.updateSystemProperties(
  isLiveEnvironment: Boolean
) {
  // Replaces Spoor's system properties on each call; only the environment flag varies.
  setSystemProperties(
    SystemProperties(
      "Android app",
      "release",
      isLiveEnvironment
    )
  )
}
