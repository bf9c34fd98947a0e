/*
 * Checks the active network's capabilities for internet access.
 */
package com.ft.spoor.client.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

internal fun Context.hasInternetCapability(): Boolean {
    val connectivityManager = getSystemService(ConnectivityManager::class.java)
    // The !! throws if the connectivity service is unavailable, while a missing active network
    // yields false.
    val network = connectivityManager!!.activeNetwork ?: return false
    // Also false when the network's capabilities cannot be read.
    val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}
