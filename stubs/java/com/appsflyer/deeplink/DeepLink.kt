// Stand-in for the AppsFlyer SDK (see com.appsflyer.AppsFlyerLib): a resolved OneLink and its values.
package com.appsflyer.deeplink

class DeepLink(private val values: Map<String, String?>, val isDeferred: Boolean?) {
    val deepLinkValue: String? get() = values["deep_link_value"]

    fun getStringValue(key: String): String? = values[key]

    override fun toString() = values.toString()
}

class DeepLinkResult(val status: Status, val deepLink: DeepLink, val error: Error?) {
    enum class Status { FOUND, NOT_FOUND, ERROR }
    enum class Error { TIMEOUT, NETWORK, HTTP_STATUS_CODE, UNEXPECTED, DEVELOPER_ERROR }
}

fun interface DeepLinkListener {
    fun onDeepLinking(deepLinkResult: DeepLinkResult)
}
