package com.ft.news.domain.authentication

import android.accounts.Account
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject

/**
 * The signed-in user of the app. The web app signs the user in and out (bridge `login` and
 * `logOut`); the user is kept as an Android account, which the content sync runs for.
 */
interface AuthenticationManager {

    /** The signed-in user's account, or null when nobody is signed in. */
    val currentAccount: Account?

    /** The user object the web app handed in, shaped {"user": {"uuid", "level", ...}}, or null. */
    val currentUserObject: JSONObject?

    /** The signed-in user's uuid, or null. */
    val currentUserUuid: String?

    /** Emits the user's uuid after each login. */
    val loginObservable: Flow<String?>

    /** Emits the uuid of the user who signed out, after each logout. */
    val logoutObservable: Flow<String?>

    fun isUserLoggedIn(): Boolean

    /** Asks the web app to show its login overlay. */
    fun displayLogin()

    /** Opens the sign-up form for the product chosen on the barrier. */
    fun displaySignup()

    /** Opens the sign-up form for the given product and offer. */
    fun displaySignup(productType: String?, productName: String?, offerId: String?)

    suspend fun login(userObject: JSONObject)

    suspend fun logOut()

    fun setUseWebAppAuthentication(useWebAppAuthentication: Boolean)
}
