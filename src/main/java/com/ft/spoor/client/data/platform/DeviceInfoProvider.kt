/*
 * Exposes the device's maker and model, its screen size in dp and its orientation. Each property
 * reads Build or the context again every time it is accessed.
 */
package com.ft.spoor.client.data.platform

import android.content.Context
import android.os.Build

class DeviceInfoProvider(
    private val context: Context,
) {

    var dataProtected: Boolean? = null
        private set

    val model: String
        get() = "${Build.MANUFACTURER} ${Build.MODEL}"

    val dimensions: Map<String, Int>
        get() = context.getDimensions()

    val orientation: String
        get() = context.getOrientation()
}
