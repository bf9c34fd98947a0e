/*
 * Handles version 1 of the logOut bridge call by launching AuthenticationManager.logOut in the
 * app-scoped coroutine scope on the main dispatcher. The args are ignored, and the handler returns
 * as soon as the coroutine is launched rather than when logout completes.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.dagger.AppScope
import com.google.common.base.Preconditions
import com.google.common.collect.Sets
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray

class LogOutInboundHandler
@Inject
constructor(
    authenticationManager: AuthenticationManager,
    @AppScope private val scope: CoroutineScope,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher,
) : AbstractBridgeInboundHandler() {

  private val mAuthenticationManager: AuthenticationManager

  init {
    // checkNotNull throws NullPointerException at construction if the manager is null.
    mAuthenticationManager = Preconditions.checkNotNull(authenticationManager)
  }

  private fun logOut() {
    scope.launch(mainDispatcher) {
      mAuthenticationManager.logOut()
    }
  }

  override fun handleOnFire(version: Int, args: JSONArray) {
    if (version != 1) {
      throw UnsupportedBridgeVersionException(version)
    }
    logOut()
  }

  // A new set is built on each call, holding only the logOut method name.
  override fun getKeys(): Set<String> = Sets.newHashSet(BRIDGE_METHOD)

  companion object {
    private const val BRIDGE_METHOD = "logOut"
  }
}
