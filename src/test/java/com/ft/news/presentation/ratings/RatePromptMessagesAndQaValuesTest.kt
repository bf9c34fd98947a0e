package com.ft.news.presentation.ratings

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.ft.news.presentation.snackbar.SnackbarHelper
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import com.ft.news.util.VersionsUtils
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The rate prompt on the counted start, snackbar and toast, and the QA tool's override values. */
@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class RatePromptMessagesAndQaValuesTest {
    @Test
    fun rateOnTheCountedStartMessagesAndQaOverridesOverPolicies() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Ten counted starts have passed (the count starts at -10), and the web app's version is known.
        prefs.edit().putInt(RatingsHelper.PREF_RATE_APP_LAST_SHOWN_COUNT, 0).commit()
        VersionsUtils.setAssetVersion(app, "1.2.3")

        // A launch that carries policy overrides, as the QA tool's launch does; the web app then starts.
        val screen = MainScreen(Start.launcherIntent().putExtra("PREFERRED_POLICIES", """{"newsfeedv2":"variant1"}"""))
        screen.call("""fire {"name":"appStart","version":1,"args":[{}]}""")
        val activity = screen.activity

        val prompt = activity.supportFragmentManager.findFragmentByTag(RateAppDialogFragment::class.java.name) as DialogFragment
        assertEquals(1, prefs.getInt(RatingsHelper.PREF_RATE_APP_LAST_SHOWN_COUNT, -10))
        (prompt.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen.idle()
        assertEquals("market://details?id=com.ft.news", shadowOf(activity).nextStartedActivity.dataString)
        assertFalse(prefs.getBoolean(RatingsHelper.PREF_SHOW_RATE_APP, true))

        // The web app's toast shows as a snackbar on the screen; without a screen it is a toast.
        screen.call("""fire {"name":"toastNotify","version":1,"args":[{"message":"Saved to myFT"}]}""")
        val shown = ArrayList<View>()
        activity.window.decorView.findViewsWithText(shown, "Saved to myFT", View.FIND_VIEWS_WITH_TEXT)
        assertEquals(1, shown.size)
        SnackbarHelper.show(app, "Offline")
        assertEquals("Offline", ShadowToast.getTextOfLatestToast())

        // Once the policies are in, a QA override wins over them, and the next start follows it.
        val qa = activity.qaToolValueProvider
        assertTrue(screen.idle { qa.arePoliciesPresent() })
        assertEquals("variant1", qa.getValueFromQaTool("newsfeedv2"))
        assertEquals("control", qa.getValueFromQaTool("inappbilling"))
        val next = MainScreen(Start.launcherIntent())
        next.call("""fire {"name":"appStart","version":1,"args":[{}]}""")
        next.activity.binding.navHeaderView.menuNewsfeed.performClick()
        next.idle()
        assertEquals("/newsfeed", JSONArray(next.sent("loadUrl")).getJSONObject(0).getString("url"))
    }
}
