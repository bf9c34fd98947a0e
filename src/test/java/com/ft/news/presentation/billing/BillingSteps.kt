package com.ft.news.presentation.billing

import android.content.Intent
import androidx.preference.PreferenceManager
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import com.ft.news.util.VersionsUtils
import org.robolectric.RuntimeEnvironment

/**
 * MainActivity started after an earlier run of the web app, whose version the app knows, so that it
 * fetches the policies at start; returned once they are on disk.
 */
internal fun startedWithPolicies(intent: Intent = Start.launcherIntent()): MainScreen {
    VersionsUtils.setAssetVersion(RuntimeEnvironment.getApplication(), "14")
    return MainScreen(intent).apply {
        check(idle { PreferenceManager.getDefaultSharedPreferences(activity).all.values.any { "onepoundtrialoffer" in it.toString() } })
    }
}

internal val MainScreen.playStore get() = (activity.application as ContentServerApp).playStore
