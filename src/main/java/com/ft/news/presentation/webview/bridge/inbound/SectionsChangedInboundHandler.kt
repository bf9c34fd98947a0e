/*
 * Turns the onTopLevelNavChanged bridge payload into a tree of SectionItemDataAccessObject and
 * hands it to the hosting activity as an OnSectionItemsChangedListener. handleOnFire walks the
 * top-level JSON array, and makeSectionItemDao recurses through each item's "children". Every item
 * url is built by prepending the HostsManager base URL. Items without a usable title are dropped
 * together with all their children. Versions 1 and 2 are parsed the same way, and other versions
 * are only logged.
 */
package com.ft.news.presentation.webview.bridge.inbound

import com.ft.news.data.endpoint.HostsManager
import com.ft.news.presentation.navigation.OnSectionItemsChangedListener
import com.ft.news.presentation.navigation.SectionItemDataAccessObject
import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.presentation.webview.bridge.UnsupportedBridgeVersionException
import com.ft.news.shared.utils.Log
import com.google.common.collect.Sets
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.regex.Pattern
import javax.inject.Inject

/**
 * Handles the onTopLevelNavChanged event, building the new top level section structure from the event data
 * and passing it to the hosting activity.
 */
class SectionsChangedInboundHandler @Inject constructor(
        private val fragment: FruitWebViewFragment,
        private val hostsManager: HostsManager) : AbstractBridgeInboundHandler() {

    private val tag = SectionsChangedInboundHandler::class.java.simpleName

    /**
     * Strips only the first "/" in the url, wherever it occurs: "/world/uk" becomes "world/uk"
     * before the base URL is prepended.
     */
    private val slashPattern: Pattern = Pattern.compile("/")

    override fun handleOnFire(version: Int, args: JSONArray) {
        when (version) {
            1, 2 -> {
                // The warning below is logged only when the fragment has no activity. An activity
                // that does not implement OnSectionItemsChangedListener makes the cast throw
                // ClassCastException.
                fragment.activity?.let { activity ->
                    (activity as OnSectionItemsChangedListener).let { listener ->
                        val sections = mutableListOf<SectionItemDataAccessObject>()
                        val jsonArrayLength = args.length()
                        // Read once per event. When it is null, every item becomes null and the
                        // listener receives an empty list.
                        val baseUrl = hostsManager.getBaseUrl()

                        (0 until jsonArrayLength).forEach {
                            try {
                                val sectionDao: SectionItemDataAccessObject? = if (baseUrl != null) {
                                    val json = args.getJSONObject(it)
                                    makeSectionItemDao(json, baseUrl!!)
                                } else {
                                    null
                                }

                                sectionDao?.let { sections.add(it) }
                            } catch (e: JSONException) {
                                throw RuntimeException(e)
                            }
                        }
                        // Called even when every item was dropped, so the list may be empty.
                        listener.onSectionItemsChanged(sections)
                    }
                }
                    ?: Log.w(tag) { "There was a notification that sections have changed but there is no listener to tell! ignoring..." }
            }
            else -> Log.w(tag) { "Unhandled fire event for key: $KEY on version: $version" }
        }
    }

    /**
     * Returns null when both "navTitle" and "title" are missing or empty, and "navTitle" wins when
     * set. For {"navTitle":"","title":"World"} the title is "World". "url" is required and throws
     * JSONException when missing, "color" defaults to "", and untitled children are skipped.
     */
    private fun makeSectionItemDao(item: JSONObject, baseUrl: String): SectionItemDataAccessObject? {
        var result: SectionItemDataAccessObject? = null
        val title = item.optString("navTitle", "").takeIf { it.isNotEmpty() } ?: item.optString("title", "")

        if (title.isNotEmpty()) {
            val url = baseUrl + slashPattern.matcher(item.getString("url")).replaceFirst("")
            val color = item.optString("color", "")
            val children = item.optJSONArray("children")

            val sections = mutableListOf<SectionItemDataAccessObject>()

            children?.let {
                val jsonArrayLength = children.length()
                (0 until jsonArrayLength).forEach {
                    val childObject = children.getJSONObject(it)
                    val sectionDao: SectionItemDataAccessObject? = makeSectionItemDao(childObject, baseUrl)
                    sectionDao?.let { sections.add(it) }
                }
            }

            result = SectionItemDataAccessObject(title, url, color, sections)
        }

        return result
    }

    /**
     * Registers this handler for the single onTopLevelNavChanged event.
     */
    override fun getKeys(): Set<String> {
        return Sets.newHashSet(KEY)
    }

    companion object {
        private const val KEY = "onTopLevelNavChanged"
    }
}
