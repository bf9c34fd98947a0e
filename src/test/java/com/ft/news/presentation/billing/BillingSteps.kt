package com.ft.news.presentation.billing

import androidx.preference.PreferenceManager
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen

/**
 * The web app's start as the page makes it: its configuration (with the sign-up form's lists), then the
 * policies that the app fetches once it knows the web app's version.
 */
internal fun MainScreen.webAppStarted() {
    call(
        """fire {"name":"webappinfo","version":1,"args":[{"useWebAppAuthentication":true,"version":"14","spoorId":"s1",""" +
            """"demographicData":{"industries":[{"code":"BNK","description":"Banking","active":true}],""" +
            """"positions":[{"code":"ANL","description":"Analyst","active":true}],""" +
            """"responsibilities":[{"code":"RSC","description":"Research","active":true}]}}]}"""
    )
    idle { PreferenceManager.getDefaultSharedPreferences(activity).all.values.any { "onepoundtrialoffer" in it.toString() } }
}

internal val MainScreen.playStore get() = (activity.application as ContentServerApp).playStore
