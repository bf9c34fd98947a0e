/*
 * Handles version 1 of the login bridge call by passing its first argument object through two
 * steps: it identifies or resets the Spoor analytics user synchronously, then hands the same
 * object to AuthenticationManager.login in a coroutine on the main dispatcher within the app
 * scope. handleOnFire therefore returns once the coroutine is launched, before login completes.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.dagger.AppScope
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.properties.UserIdentifier
import com.google.common.collect.Sets
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LogInInboundHandler
@Inject
constructor(
    private val authenticationManager: AuthenticationManager,
    private val policyEngineHelper: PolicyEngineHelper,
    @AppScope private val scope: CoroutineScope,
    @MainDispatcher private val dispatcher: CoroutineDispatcher,
) : AbstractBridgeInboundHandler() {

  private fun login(jsonObject: JSONObject) {
    identifyUserToSpoor(jsonObject)
    scope.launch(dispatcher) {
      authenticationManager.login(jsonObject)
    }
  }

  override fun handleOnFire(version: Int, args: JSONArray) {
    if (version != 1) {
      throw UnsupportedBridgeVersionException(version)
    }
    // getJSONObject throws JSONException when args is empty or index 0 is not an object, and it is
    // rethrown unchecked so the failure reaches the caller.
    try {
      val jsonObject = args.getJSONObject(0)
      login(jsonObject)
    } catch (e: JSONException) {
      throw RuntimeException(e)
    }
  }

  override fun getKeys(): Set<String> = Sets.newHashSet(BRIDGE_METHOD)

  companion object {
    private const val BRIDGE_METHOD = "login"
  }
}

/**
 * A missing "user" object leaves Spoor untouched, and optString yields an empty string for a
 * missing session field, so identify can receive empty values.
 */
private fun identifyUserToSpoor(jsonObject: JSONObject) {
  val user = jsonObject.optJSONObject("user")
  if (user != null) {
    if (user.isAnonymous()) {
      Spoor.reset()
    } else {
      val ftSession = user.optString("ftSession")
      val ftSessionS = user.optString("ftSessionS")
      Spoor.identify(UserIdentifier(ftSession, ftSessionS))
    }
  }
}

/**
 * A missing "level" gives an empty string, so such a user is treated as not anonymous.
 */
private fun JSONObject.isAnonymous(): Boolean {
  return optString("level") == "anonymous"
}
