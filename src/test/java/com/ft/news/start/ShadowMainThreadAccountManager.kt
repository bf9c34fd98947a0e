package com.ft.news.start

import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager

/**
 * Android calls an accounts listener on its handler's thread, the main thread when none is given;
 * Robolectric's AccountManager calls it on the thread that changed the accounts. This one keeps
 * Android's way. Registered for every test in robolectric.properties.
 */
@Implements(AccountManager::class)
class ShadowMainThreadAccountManager : ShadowAccountManager() {
    private val onHandler = mutableMapOf<OnAccountsUpdateListener, OnAccountsUpdateListener>()

    @Implementation
    override fun addOnAccountsUpdatedListener(listener: OnAccountsUpdateListener, handler: Handler?, updateImmediately: Boolean) {
        val target = handler ?: Handler(Looper.getMainLooper())
        super.addOnAccountsUpdatedListener(onHandler.getOrPut(listener) {
            OnAccountsUpdateListener { accounts ->
                if (target.looper.isCurrentThread) listener.onAccountsUpdated(accounts) else target.post { listener.onAccountsUpdated(accounts) }
            }
        }, handler, updateImmediately)
    }

    @Implementation
    override fun removeOnAccountsUpdatedListener(listener: OnAccountsUpdateListener) {
        onHandler.remove(listener)?.let { super.removeOnAccountsUpdatedListener(it) }
    }
}
