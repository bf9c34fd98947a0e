/*
 * Application entry point that builds the dependency graph and runs the app-wide startup steps.
 * The data component is created lazily on first use and is passed to the app component's factory,
 * so reading appComponent builds both. onCreate initializes the shared and Spoor modules, injects
 * this object's fields, loads default preferences, rewrites a stored sandbox URL to https, then
 * runs settings, sync scheduling and lifecycle tracking before setting up the AppsFlyer SDK. The
 * component builders and module initializers are open, so a subclass can override them to supply a
 * different graph.
 */
package com.ft.news.app

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.ft.news.data.dagger.DaggerDataComponent
import com.ft.news.data.dagger.DataComponent
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.domain.settings.DefaultSettingsInitializer
import com.ft.news.domain.settings.NotificationsSettingsHelper
import com.ft.news.domain.sync.SyncSettingsHelper
import com.ft.news.domain.sync.Scheduler
import com.ft.news.domain.tracking.updateSystemProperties
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdk
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.initialize
import com.google.common.base.Preconditions
import javax.inject.Inject

open class App : Application() {
    @JvmField
    @Inject
    var mSyncSettingsHelper: SyncSettingsHelper? = null

    @JvmField
    @Inject
    var mNotificationsSettingsHelper: NotificationsSettingsHelper? = null

    @JvmField
    @Inject
    var mScheduler: Scheduler? = null

    @JvmField
    @Inject
    var mAuthenticationManager: AuthenticationManager? = null

    @Inject
    lateinit var appsFlyerSdk: AppsFlyerSdk

    @JvmField
    @Inject
    var appLifecycleTracker: AppLifecycleTracker? = null

    /**
     * Assigned only in onCreate; forceHttps reads it, so it must run after the assignment or the
     * lateinit access throws.
     */
    lateinit var mSharedPreferences: SharedPreferences

    private val dataComponent: DataComponent by lazy {
        initializeDataComponent()
    }
    val appComponent: AppComponent by lazy {
        initializeAppComponent()
    }

    override fun onCreate() {

        super.onCreate()

        initializeSharedModule()
        initializeSpoorModule()
        // Must come before runGlobalStartupCode and the AppsFlyer calls, which read the injected
        // fields; this first access to appComponent also creates dataComponent.
        appComponent.inject(this)
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)

        forceHttps()

        runGlobalStartupCode(this)

        appsFlyerSdk.setup()
        appsFlyerSdk.init(this)
    }

    open fun initializeAppComponent(): AppComponent {
        return DaggerAppComponent.factory()
            .create(dataComponent)
    }

    open fun initializeDataComponent(): DataComponent {
        return DaggerDataComponent.factory().create(
            this,
            applicationContext,
            false
        )
    }

    override fun onTerminate() {
        super.onTerminate()
    }

    private fun forceHttps() {
        if (mSharedPreferences.contains("SandboxSelectorUtility.SAVED_SANDBOX_PREFERENCE_TAG")) {
            val baseUrlString = mSharedPreferences.getString("SandboxSelectorUtility.SAVED_SANDBOX_PREFERENCE_TAG", "")!!
            if (baseUrlString.startsWith("http:")) {
                val baseUrl = baseUrlString.replaceFirst("http:", "https:")

                mSharedPreferences.edit().putString("SandboxSelectorUtility.SAVED_SANDBOX_PREFERENCE_TAG", baseUrl).apply()
            }
        }
    }

    private fun runGlobalStartupCode(context: Context?) {
        // The !! operators throw if injection left either field null, which stops startup at this
        // point.
        DefaultSettingsInitializer.init(context!!, Preconditions.checkNotNull(mNotificationsSettingsHelper!!))
        Preconditions.checkNotNull(mScheduler!!).schedule()
        // The tracker counts activity resume and pause callbacks from here on, so activities
        // resumed before this call are not counted.
        registerActivityLifecycleCallbacks(appLifecycleTracker)
    }

    protected open fun initializeSharedModule() = com.ft.app.initializeSharedModule("release", true, this)
    protected open fun initializeSpoorModule() {
        Spoor.initialize(this, true)
        Spoor.updateSystemProperties(true)
    }
}
