/*
 * Android binds this service to reach the app's account authenticator. onCreate builds one
 * Authenticator per service instance, and onBind hands its binder to every client. All seven
 * AbstractAccountAuthenticator callbacks return null, so account requests arriving through the
 * binder get no result from here; the user's account is added directly by the app instead.
 */
package com.ft.news.domain.authentication

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder

/**
 * Declares the account type of [AuthenticationManagerImpl.ACCOUNT_TYPE] to Android (with
 * res/xml/authenticator.xml), which lets the app add its user's account and sync for it. The web
 * app signs the user in, so the authenticator itself offers nothing.
 */
class AuthenticatorService : Service() {

    /**
     * Set in onCreate, which Android runs before any onBind of the same service, so onBind finds
     * it initialised.
     */
    private lateinit var authenticator: Authenticator

    override fun onCreate() {
        super.onCreate()
        authenticator = Authenticator(this)
    }

    override fun onBind(intent: Intent): IBinder? = authenticator.iBinder

    private class Authenticator(context: Context) : AbstractAccountAuthenticator(context) {
        /**
         * Each override answers null: there are no properties to edit, no accounts added through
         * the system, no credentials or tokens, and no features to check.
         */
        override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle? = null
        override fun addAccount(response: AccountAuthenticatorResponse?, accountType: String?, authTokenType: String?,
            requiredFeatures: Array<out String>?, options: Bundle?): Bundle? = null
        override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? = null
        override fun getAuthToken(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?,
            options: Bundle?): Bundle? = null
        override fun getAuthTokenLabel(authTokenType: String?): String? = null
        override fun updateCredentials(response: AccountAuthenticatorResponse?, account: Account?, authTokenType: String?,
            options: Bundle?): Bundle? = null
        override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?,
            features: Array<out String>?): Bundle? = null
    }
}
