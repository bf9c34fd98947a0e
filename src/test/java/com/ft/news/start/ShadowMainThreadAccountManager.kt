package com.ft.news.start

import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener
import android.os.Handler
import android.os.Looper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAccountManager

/**
 * Stands in for Android's AccountManager as to its listeners: Android tells them on the handler they
 * were registered with, or on the main thread, where Robolectric calls them on the thread that
 * changed the accounts.
 */
@Implements(AccountManager::class)
class ShadowMainThreadAccountManager : ShadowAccountManager() {
    private val posting = HashMap<OnAccountsUpdateListener, OnAccountsUpdateListener>()

    @Implementation
    protected override fun addOnAccountsUpdatedListener(
        listener: OnAccountsUpdateListener?, handler: Handler?, updateImmediately: Boolean, accountTypes: Array<out String>?
    ) {
        val onThread = Handler(handler?.looper ?: Looper.getMainLooper())
        val poster = OnAccountsUpdateListener { accounts -> onThread.post { listener!!.onAccountsUpdated(accounts) } }
        posting[listener!!] = poster
        super.addOnAccountsUpdatedListener(poster, handler, updateImmediately, accountTypes)
    }

    @Implementation
    protected override fun removeOnAccountsUpdatedListener(listener: OnAccountsUpdateListener?) {
        super.removeOnAccountsUpdatedListener(posting.remove(listener) ?: listener)
    }
}
