/*
 * Applies a web page's action bar request to the hosting web view fragment and to the font size
 * preferences. handleOnFire takes the first object of the bridge arguments and passes it through
 * six process steps. These steps write share, clippings, feedback and crossword fields on the
 * shared fragment, store font sizes in FontSizePrefs, or only log. It then asks the activity to
 * rebuild its options menu so that the fragment fields take effect. A JSONException becomes an
 * AssertionError, while missing share, font or clippings details throw their own exceptions, which
 * are not caught.
 */
package com.ft.news.presentation.webview.bridge.inbound

import androidx.core.app.ShareCompat
import com.ft.news.domain.settings.components.FontSizePrefs
import com.ft.news.presentation.webview.FruitWebViewFragment
import com.ft.news.shared.utils.Log
import com.google.common.base.Preconditions
import com.google.common.collect.Sets
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import javax.inject.Inject

/**
 * Inbound mEventHandler to register interest in action bar buttons being displayed/hidden
 */
class ConfigureActionBarItemsInboundHandler @Inject constructor(private val fragment: FruitWebViewFragment) :
        AbstractBridgeInboundHandler() {
    private val tag = javaClass.simpleName

    /**
     * Versions 1 and 2 share the same payload handling; any other version is logged and dropped
     * without touching the fragment.
     */
    override fun handleOnFire(version: Int, args: JSONArray) {
        if (version != 1 && version != 2) {
            Log.w(tag) { "Unhandled fire event for key: $KEY on version: $version" }
            return
        }
        try {
            args.getJSONObject(0).let {
                processSharingDetails(it)
                processFontSizes(it)
                processClippings(it)
                processSendFeedback(it)
                processMyFtConfiguration(it)
                processCrosswords(it)
                // Runs after every process step, so the menu is rebuilt from the values just
                // written.
                fragment.requireActivity().invalidateOptionsMenu()
            }
        } catch (e: JSONException) {
            // Reached when args has no object at index 0, or when a font size entry lacks "key" or
            // "name".
            throw AssertionError("We are parsing JSON that we are sure is valid and we know " +
                    "what it contains, so there should never be a case where we fail parsing " +
                    "it!")
        }
    }

    /**
     * Only logs; no fragment state depends on this key.
     */
    private fun processMyFtConfiguration(arg: JSONObject) {
        // The MyFT switch is 'always on', so this request is ignored
        if (arg.has("displayMyFt")) Log.w(tag) { "displayMyFt is always on by default, ignoring obsolete request" }
    }

    /**
     * Each flag is read from a key built as "menu-<item>-<show|active>", for example
     * "menu-clues-active". A missing key gives false, so every crossword item left out of the
     * payload is hidden and inactive.
     */
    private fun processCrosswords(arg: JSONObject) {
        fragment.apply {
            showCrosswordsListIcon = arg.optBoolean("menu-" + "list" + "-show", false)
            crosswordsListIconActive = arg.optBoolean("menu-" + "list" + "-active", false)
            showCrosswordsCluesIcon = arg.optBoolean("menu-" + "clues" + "-show", false)
            crosswordsCluesIconActive = arg.optBoolean("menu-" + "clues" + "-active", false)
            showCrosswordsExtraIcon = arg.optBoolean("menu-" + "extra" + "-show", false)
            crosswordsExtraIconActive = arg.optBoolean("menu-" + "extra" + "-active", false)

            showCrosswordsCheckMenu = arg.optBoolean("menu-" + "check" + "-show", false)
            crosswordsCheckMenuActive = arg.optBoolean("menu-" + "check" + "-active", false)
            showCrosswordsRevealMenu = arg.optBoolean("menu-" + "reveal" + "-show", false)
            crosswordsRevealMenuActive = arg.optBoolean("menu-" + "reveal" + "-active", false)
            showCrosswordsClearMenu = arg.optBoolean("menu-" + "clear" + "-show", false)
            crosswordsClearMenuActive = arg.optBoolean("menu-" + "clear" + "-active", false)
        }
    }

    /**
     * Sets share visibility and, when details are present, a text/plain share intent builder on
     * the fragment.
     */
    private fun processSharingDetails(arg: JSONObject) {
        // Process the share action button & associated details
        val displayShareButton = arg.optBoolean("displayShare", false)
        fragment.mDisplayShare = displayShareButton
        val shareDetails = arg.optJSONObject("shareDetails")
        // If shared is being presented then ensure the share details are specified
        if (displayShareButton && shareDetails == null) {
            Log.e(tag) { "You must specify share details when you make a request to show the share button" }
            // Without details no share text can be built, so the show request is overridden.
            fragment.mDisplayShare = false
        } else if (null != shareDetails) {
            // Details are used even when displayShare is false, so the builder can be prepared
            // while the button stays hidden.
            val shareUrl = shareDetails.optString("shareUrl", "")
            val shareTitle = shareDetails.optString("shareTitle", "")
            // If the share details have been specified but url & title are blank - this is an
            // error
            if (shareUrl.isEmpty() || shareTitle.isEmpty()) {
                throw IllegalArgumentException("You must specify a URL & title in share details")
            }
            // For title "T" and URL "U" the shared text is "T - U via @FT" with subject "T". If
            // the fragment has no activity, mIntentBuilder becomes null.
            fragment.mIntentBuilder = fragment.activity?.let { activity ->
                ShareCompat.IntentBuilder.from(activity)
                        .setText("$shareTitle - $shareUrl via @FT")
                        .setSubject(shareTitle)
                        .setChooserTitle("Share")
                        .setType("text/plain")
            }
        }
    }

    private fun processSendFeedback(arg: JSONObject) {
        fragment.mDisplayHelpAndFeedback = arg.optBoolean("displayFeedback", false)
    }

    /**
     * When displayClippings is true, clippingsDetails must be present or checkNotNull throws
     * IllegalStateException. "v" defaults to 1, and any version outside 1 to 3 leaves the
     * clippings fields as they were.
     */
    private fun processClippings(arg: JSONObject) {
        if (arg.optBoolean("displayClippings", false)) {
            val clippingsDetails = arg.optJSONObject("clippingsDetails")
            checkNotNull(clippingsDetails)
            when (clippingsDetails.optInt("v", 1)) {
                1 -> processClippingsVersionOne(clippingsDetails)
                2 -> processClippingsVersionTwo(clippingsDetails)
                3 -> processClippingsVersionThree(clippingsDetails)
            }
        } else {
            fragment.mClippingsState = FruitWebViewFragment.ClippingsState.NONE
        }
    }

    /**
     * Unlike versions 2 and 3, this does not set mClippingsState.
     */
    private fun processClippingsVersionOne(clippingsDetails: JSONObject) {
        fragment.mClippingsType = clippingsDetails.optString("type", "")
        fragment.mCurrentClippingsId = clippingsDetails.optString("id", "")
        fragment.mClippingsDetailsVersion = 1
    }

    private fun processClippingsVersionTwo(clippingsDetails: JSONObject) {
        // Supported types are singleItem and collection, each with an id
        fragment.mClippingsType = clippingsDetails.optString("type", "")
        fragment.mCurrentClippingsId = clippingsDetails.optString("id", "")
        fragment.mClippingsDetailsVersion = 2

        // Version 2 carries no clipped flag, so a collection is treated as already followed and
        // any other type as already saved.
        fragment.mClippingsState = if (fragment.mClippingsType == "collection")
            FruitWebViewFragment.ClippingsState.FOLLOWING
        else
            FruitWebViewFragment.ClippingsState.SAVED

        Preconditions.checkState(fragment.mClippingsType != null && fragment.mCurrentClippingsId != null)
        // Throws IllegalStateException for any type other than the two supported ones, after the
        // fields have already been written.
        Preconditions.checkState(fragment.mClippingsType == "singleItem" || fragment.mClippingsType == "collection")
    }

    private fun processClippingsVersionThree(clippingsDetails: JSONObject) {
        // Supported types are singleItem and collection, each with an id and a clipped flag
        fragment.mClippingsType = clippingsDetails.optString("type", "")
        fragment.mCurrentClippingsId = clippingsDetails.optString("id", "")
        Preconditions.checkState(fragment.mClippingsType != null && fragment.mCurrentClippingsId != null)
        val clipped = clippingsDetails.optBoolean("clipped", false)
        fragment.mClippingsDetailsVersion = 3
        // Type "singleItem" gives SAVE when clipped is false and SAVED when it is true, and
        // "collection" gives FOLLOW or FOLLOWING the same way. Any other type throws after type,
        // id and version are stored.
        fragment.mClippingsState = when (fragment.mClippingsType) {
            "collection" -> if (clipped)
                FruitWebViewFragment.ClippingsState.FOLLOWING
            else
                FruitWebViewFragment.ClippingsState.FOLLOW
            "singleItem" -> if (clipped)
                FruitWebViewFragment.ClippingsState.SAVED
            else
                FruitWebViewFragment.ClippingsState.SAVE
            else -> throw RuntimeException("unreachable")
        }
    }


    /**
     * Acts only when displayFontSizePicker is true. In that case fontSizeDetails and its fontTypes
     * array are both required.
     */
    private fun processFontSizes(arg: JSONObject) {
        if (arg.optBoolean("displayFontSizePicker", false)) {
            // TODO: Rename this into something else 'configureFontSizePrefs'.  It's a misnomer
            // now that it means something different!
            Log.w(tag) { "'displayFontSizePicker' is a misnomer now that it means something different, it should be renamed to 'configureFontSizePrefs'" }
            val fontSizeDetails = arg.optJSONObject("fontSizeDetails")
                ?: throw IllegalArgumentException("You must specify font size details when you request that the font size selector is displayed")
            val fontSizes = fontSizeDetails.optJSONArray("fontTypes")
                ?: throw IllegalArgumentException("You must specify font sizes when you request that the font size selector is displayed")
            // A missing current key is passed on as an empty string.
            val currentFontSize = fontSizeDetails.optString("currentFontTypeKey", "")

            // Extract the preferences into a map
            val sizes = fontSizes.length()
            val fontSizePrefsMap = mutableMapOf<String, String>()
            // Builds key-to-display-name entries, so [{"key":"a","name":"Small"}] gives {a=Small}.
            // A repeated key keeps the last name, and an empty array passes an empty map.
            for (i in 0 until sizes) {
                val fontSizeMap = fontSizes.getJSONObject(i)
                val key = fontSizeMap.getString("key")
                val displayName = fontSizeMap.getString("name")
                fontSizePrefsMap[key] = displayName
            }

            FontSizePrefs.getInstance(fragment.requireActivity().applicationContext).updateFontSizePrefs(fontSizePrefsMap, currentFontSize)
        }
    }

    /**
     * A one-element set holding KEY.
     */
    override fun getKeys() = Sets.newHashSet(KEY)

    companion object {
        private const val KEY = "configureActionbarButtons"
    }
}
