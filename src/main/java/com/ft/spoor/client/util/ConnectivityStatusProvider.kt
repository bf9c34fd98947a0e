/*
 * Reports whether the context's active network offers internet capability.
 */
package com.ft.spoor.client.util

import android.content.Context

internal class ConnectivityStatusProvider(private val context: Context) {

    fun isConnected(): Boolean {
        return context.hasInternetCapability()
    }

}
