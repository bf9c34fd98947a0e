// Stand-in for the Bloomreach Engagement SDK under the package the app uses (com.dorsalin.sdk), a marketing
// service that can't be had. It keeps the configuration it is given and the campaign links the app hands it,
// so that a run or a test can read them; it sends nothing.
package com.dorsalin.sdk

import android.content.Context
import android.content.Intent
import com.dorsalin.sdk.models.DorsalinConfiguration
import com.dorsalin.sdk.util.Logger

object Dorsalin {
    var configuration: DorsalinConfiguration? = null; private set
    val campaignClicks = mutableListOf<String>()

    fun init(context: Context, configuration: DorsalinConfiguration) {
        this.configuration = configuration
    }

    fun setLoggerLevel(level: Logger.Level) {
        Logger.level = level
    }

    /** A campaign link is a viewed URL that carries utm_ parameters; it is recorded once per intent. */
    fun handleCampaignIntent(intent: Intent?, appContext: Context): Boolean {
        val data = intent?.data ?: return false
        if (intent.action != Intent.ACTION_VIEW || data.isOpaque ||
            data.queryParameterNames.none { it.startsWith("utm_") }) return false
        Logger.d(this, "Campaign click $data")
        campaignClicks += data.toString()
        return true
    }
}
