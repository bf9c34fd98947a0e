/*
 * Sets up the Spoor tracking client at app startup. The app component first fills the two injected
 * fields, then Spoor is initialized. Finally its system properties receive a live flag computed
 * from the hosts manager and the policy engine.
 */
package com.ft.news.app.startup

import android.content.Context

import androidx.startup.Initializer

import com.ft.news.data.endpoint.HostsManager
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.domain.policyengine.isLegacyTrackerEnabled
import com.ft.news.domain.tracking.isLiveEnvironment
import com.ft.news.domain.tracking.updateSystemProperties
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.initialize

import javax.inject.Inject

import kotlin.Unit

class SpoorClientInitializer : Initializer<Unit> {

    /**
     * Filled by context.inject in create; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var hostsManager: HostsManager

    @Inject
    lateinit var policyEngineHelper: PolicyEngineHelper

    override fun create(context: Context) {
        // Inject App Component in Initializer
        context.inject(this)

        Spoor.initialize(context, true)
        // Live only in a live environment with the legacy tracker off.
        Spoor.updateSystemProperties(
            isLiveEnvironment = hostsManager.isLiveEnvironment() && !policyEngineHelper.isLegacyTrackerEnabled()
        )
    }

    /**
     * No prerequisites, so it can run first; AppInitializer lists it as a dependency.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}
