package com.ft.news.domain.authentication

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ft.news.data.api.AppApiService
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.domain.settings.NotificationsSettingsHelper
import com.ft.news.presentation.main.EventBusFactory
import com.ft.news.presentation.main.RegistrationActivity
import com.ft.news.repository.billing.SubscriptionDataRepository
import com.ft.news.shared.dagger.AppScope
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps the signed-in user as one Android account of [ACCOUNT_TYPE], named by the user's uuid,
 * whose user data holds the user object the web app handed in.
 */
@AppScope
class AuthenticationManagerImpl @Inject constructor(
    private val context: Context,
    notificationsSettingsHelper: NotificationsSettingsHelper,
    private val subscriptionDataRepository: SubscriptionDataRepository,
    @AppScope private val scope: CoroutineScope,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher,
    appApiService: AppApiService,
) : AuthenticationManager {

    private val accountManager: AccountManager = AccountManager.get(context)

    private val loginFlow = MutableSharedFlow<String?>(extraBufferCapacity = 1)
    private val logoutFlow = MutableSharedFlow<String?>(extraBufferCapacity = 1)

    // The web app says on start whether it handles the login (bridge `webappinfo`).
    @Volatile
    private var useWebAppAuthentication = true

    override val currentAccount: Account?
        get() = accountManager.getAccountsByType(ACCOUNT_TYPE).firstOrNull()

    override val currentUserObject: JSONObject?
        get() {
            val account = currentAccount ?: return null
            val userData = accountManager.getUserData(account, USER_DATA_KEY) ?: return null
            return try {
                JSONObject(userData)
            } catch (e: JSONException) {
                null
            }
        }

    override val currentUserUuid: String?
        get() = currentUserObject?.optJSONObject("user")?.optString("uuid")?.ifEmpty { null }

    override val loginObservable: SharedFlow<String?> = loginFlow

    override val logoutObservable: SharedFlow<String?> = logoutFlow

    override fun isUserLoggedIn(): Boolean = currentAccount != null

    override fun displayLogin() {
        if (!useWebAppAuthentication) {
            return
        }
        // The bus takes posts on the main thread only.
        scope.launch(mainDispatcher) {
            EventBusFactory.getInstance().post(DisplayLoginEvent())
        }
    }

    override fun displaySignup() {
        displaySignup(
            subscriptionDataRepository.getSelectedProductType(),
            subscriptionDataRepository.getSelectedProductName(),
            subscriptionDataRepository.getSelectedOfferId(),
        )
    }

    override fun displaySignup(productType: String?, productName: String?, offerId: String?) {
        val intent = Intent(context, RegistrationActivity::class.java)
            .putExtra("productType", productType)
            .putExtra("productName", productName)
            .putExtra("offerId", offerId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Stores the user as the one account of the app, replacing another user's account; the same
     * user's account gets the new user object (a new level, for example). A user object without
     * a uuid is not stored.
     */
    override suspend fun login(userObject: JSONObject) {
        val uuid = userObject.optJSONObject("user")?.optString("uuid")
        if (uuid.isNullOrEmpty()) {
            return
        }
        withContext(ioDispatcher) {
            val account = Account(uuid, ACCOUNT_TYPE)
            accountManager.getAccountsByType(ACCOUNT_TYPE)
                .filter { it != account }
                .forEach { accountManager.removeAccountExplicitly(it) }
            // A new account comes with its user object, so the listeners it wakes read the user; an
            // account already there (false) gets the new user object below.
            val userData = Bundle().apply { putString(USER_DATA_KEY, userObject.toString()) }
            if (!accountManager.addAccountExplicitly(account, null, userData)) {
                accountManager.setUserData(account, USER_DATA_KEY, userObject.toString())
            }
        }
        loginFlow.emit(uuid)
    }

    override suspend fun logOut() {
        val uuid = currentUserUuid
        withContext(ioDispatcher) {
            accountManager.getAccountsByType(ACCOUNT_TYPE)
                .forEach { accountManager.removeAccountExplicitly(it) }
        }
        logoutFlow.emit(uuid)
    }

    override fun setUseWebAppAuthentication(useWebAppAuthentication: Boolean) {
        this.useWebAppAuthentication = useWebAppAuthentication
    }

    companion object {
        /** The account type of the app's user, which the content sync adapter is declared for. */
        const val ACCOUNT_TYPE = "com.ft.news.backend.user"
        private const val USER_DATA_KEY = "USER_DATA_KEY"
    }
}
