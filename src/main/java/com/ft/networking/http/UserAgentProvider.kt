package com.ft.networking.http

import com.ft.networking.platform.SystemInfoProvider

/**
 * Cross platform implementation of the User Agent.
 *
 * The format of the user agent created is as follows:
 *
 *      [app identifier]/[app version] [http.agent system property] ft-app-android
 */
class UserAgentProvider(
    private val systemInfoProvider: SystemInfoProvider
) {

    fun provide(): String {
        // If http.agent is unset, System.getProperty returns null and the literal "null" ends up
        // in the string.
        return systemInfoProvider.getAppIdentifier() + "/" + systemInfoProvider.getAppVersion() + " " +
            System.getProperty("http.agent") + " ft-app-android"
    }
}
