// Stand-in for the AppsFlyer SDK (see com.appsflyer.AppsFlyerLib): the result of a start request.
package com.appsflyer.attribution

interface AppsFlyerRequestListener {
    fun onSuccess()
    fun onError(errorCode: Int, errorDesc: String)
}
