/*
 * Shows the message from a toastNotify call as a snackbar through SnackbarHelper. It uses the
 * fragment's activity while attached and falls back to the injected Context otherwise. Only
 * version 1 is accepted.
 */
package com.ft.news.presentation.webview.bridge.inbound

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.ft.news.presentation.snackbar.SnackbarHelper
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.google.common.base.Preconditions
import com.google.common.collect.Sets
import org.json.JSONArray
import org.json.JSONException
import javax.inject.Inject

class ShowToastInboundHandler @Inject constructor(fragment: Fragment, context: Context) : AbstractBridgeInboundHandler() {

    private val mFragment: Fragment = Preconditions.checkNotNull(fragment)
    private val mContext: Context = Preconditions.checkNotNull(context)

    override fun handleOnFire(version: Int, args: JSONArray) {
        when (version) {
            1 -> {
                try {
                    val message = args.getJSONObject(0).optString("message", "")
                    // A missing or empty "message" throws IllegalArgumentException, and nothing is
                    // shown.
                    Preconditions.checkArgument(!TextUtils.isEmpty(message))
                    // Once the fragment is detached, activity is null and the injected context is
                    // used.
                    SnackbarHelper.show(mFragment.activity ?: mContext, message)
                } catch (e: JSONException) {
                    // A missing or non-object first argument is wrapped in RuntimeException.
                    throw RuntimeException(e)
                }
            }

            else -> throw UnsupportedBridgeVersionException(version)
        }
    }

    override fun getKeys(): Set<String> {
        return Sets.newHashSet("toastNotify")
    }

}
