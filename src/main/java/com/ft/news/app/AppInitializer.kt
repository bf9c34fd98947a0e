/*
 * Runs at app startup through AndroidX App Startup, after SpoorInitializer because of
 * dependencies(). It fills its fields from the application's Dagger component, then updates
 * Spoor's system properties with the live-environment flag from HostsManager, but only when the
 * policy engine enables the KMP tracker.
 */
package com.ft.news.app

import android.content.Context
import androidx.startup.Initializer
import com.ft.news.data.endpoint.HostsManager
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.domain.policyengine.isKmpTrackerEnabled
import com.ft.news.domain.tracking.isLiveEnvironment
import com.ft.news.domain.tracking.updateSystemProperties
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.SpoorInitializer
import javax.inject.Inject

class AppInitializer : Initializer<Unit> {
    @Inject
    lateinit var hostsManager: HostsManager

    @Inject
    lateinit var policyEngineHelper: PolicyEngineHelper

    override fun create(context: Context) {
        // Must run first: both lateinit fields stay unset until injection, and reading them
        // earlier throws.
        context.inject(this)
        if (policyEngineHelper.isKmpTrackerEnabled()) {
            Spoor.updateSystemProperties(hostsManager.isLiveEnvironment())
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(SpoorInitializer::class.java)
    }
}
