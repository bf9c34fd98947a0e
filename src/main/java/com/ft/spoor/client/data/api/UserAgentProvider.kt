/*
 * Builds the user agent as "appIdentifier/appVersion", then a space, then the JVM's http.agent
 * system property.
 */
package com.ft.spoor.client.data.api

import com.ft.spoor.client.data.platform.SystemInfoProvider

internal class UserAgentProvider(
    private val systemInfoProvider: SystemInfoProvider
) {
    fun provide(): String {
        return "${systemInfoProvider.appIdentifier}/${systemInfoProvider.appVersion} ${System.getProperty("http.agent")}"
    }
}
