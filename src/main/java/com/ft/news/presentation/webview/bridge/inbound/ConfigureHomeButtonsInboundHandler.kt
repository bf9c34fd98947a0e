/*
 * Applies a web page's home button and title request to the action bar helper of the hosting
 * MainActivity. handleOnFire accepts only version 2 and reads the first argument object, with a
 * default for every field. It then sets the home button mode and back link, the title and subtitle
 * with their fonts, and the content description, in that order. A host activity that is not a
 * MainActivity, or a missing helper, ends in an exception before anything is applied.
 */
package com.ft.news.presentation.webview.bridge.inbound

import android.text.TextUtils
import androidx.core.text.HtmlCompat
import com.ft.news.presentation.main.ActionbarConfigurationHelper
import com.ft.news.presentation.main.MainActivity
import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.shared.utils.Log
import com.google.common.collect.Sets
import org.json.JSONArray
import org.json.JSONException
import javax.inject.Inject

/**
 * Inbound mEventHandler to register interest in the WebView being posted to the home button
 * configuration
 */
class ConfigureHomeButtonsInboundHandler @Inject constructor(private val fragment: FruitWebViewFragment) :
        AbstractBridgeInboundHandler() {
    private val tag = "InAppBillingBarrierInboundHandler"

    /**
     * Other versions are logged and ignored without changing the action bar.
     */
    override fun handleOnFire(version: Int, args: JSONArray) {
        if (version != 2) {
            Log.w(tag) { "Unhandled fire event for key: $KEY on version: $version" }
            return
        }
        try {
            args.getJSONObject(0).let {
                // Extract the values
                val backLink = it.optString("upLink", "")
                val headerTitle = it.optString("title", "")
                val headerSubtitle = it.optString("subTitle", "")
                val homeContentDescription = it.optString("contentDescription", "Section title")
                // Deprecated
                val homeIconMode = it.optString("homeIconMode", "")
                val headlineFont = it.optString("titleFontOverride", "FinancierDisplay-Regular")
                val subHeadlineFont = it.optString("subTitleFontOverride", "Metric-Semibold")

                // Ensure deprecated icon mode isn't being sent
                if (!TextUtils.isEmpty(homeIconMode)) {
                    Log.w(tag) { "homeIconMode is no longer supported due to new Material design guidelines, ignoring..." }
                }

                // Configure the requested home button look and feel
                val activity = fragment.activity
                val actionbarConfigurationHelper = (activity as MainActivity).actionbarConfigurationHelper
                        ?: error("Required value was null.")
                // A non-empty upLink switches to up mode and stores the link. Otherwise the drawer
                // indicator is shown and any earlier link is cleared with null.
                if (backLink.isNotEmpty()) {
                    // Configure & hook up, a backlink
                    actionbarConfigurationHelper.configureHomeButton(ActionbarConfigurationHelper.HomeButtonActionMode.HOME_AS_UP_MODE)
                    actionbarConfigurationHelper.setBackUpLink(backLink)
                } else {
                    // We will have no backlink.  Show the drawer indicator instead
                    actionbarConfigurationHelper.configureHomeButton(ActionbarConfigurationHelper.HomeButtonActionMode.HOME_AS_DRAWER_INDICATOR_MODE)
                    actionbarConfigurationHelper.setBackUpLink(null)
                }

                // Apply the hints to the action bar.  Including title, subtitle and content description
                val actionBarTitle = if (headerTitle.isNotEmpty()) {
                    HtmlCompat.fromHtml(headerTitle + "<span>          </span>", HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else null
                actionbarConfigurationHelper.setTitle(actionBarTitle, headlineFont)
                val subTitleHtml = if (headerSubtitle.isEmpty()) "" else
                    HtmlCompat.fromHtml(headerSubtitle, HtmlCompat.FROM_HTML_MODE_LEGACY)
                actionbarConfigurationHelper.setSubtitle(subTitleHtml, subHeadlineFont)
                actionbarConfigurationHelper.setContentDescription(homeContentDescription)
            }
        } catch (e: JSONException) {
            // Reached when args has no JSON object at index 0.
            throw AssertionError("We are parsing JSON that we are sure is valid and we know what it contains, so there should never be a case where we fail parsing it!")
        }
    }

    /**
     * A one-element set holding KEY.
     */
    override fun getKeys() = Sets.newHashSet(KEY)

    companion object {
        private const val KEY = "configureHomeButton"
    }
}
