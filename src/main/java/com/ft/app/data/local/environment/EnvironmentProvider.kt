/*
 * Abstraction for reading and persisting the app's selected FTEnvironment, where null means none
 * is stored.
 */
package com.ft.app.data.local.environment

import com.ft.app.FTEnvironment

interface EnvironmentProvider {
    fun getEnvironment(): FTEnvironment?
    fun setEnvironment(environment: FTEnvironment)
}
