// Stand-in for the Bloomreach Engagement SDK (see com.dorsalin.sdk.Dorsalin): the project settings.
package com.dorsalin.sdk.models

class DorsalinConfiguration {
    var authorization: String? = null
    var projectToken: String = ""
    var baseURL: String = ""
    var automaticSessionTracking: Boolean = true
}
