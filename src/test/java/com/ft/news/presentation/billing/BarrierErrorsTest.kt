/*
 * Covers the billing barrier's error paths with the stub Play Store. Unavailable at open, the
 * store brings up the Play Store error dialog inside the barrier, and that dialog's close button
 * removes the barrier. Available, two showInAppBillingBarrier calls fired straight at the
 * JavaScript interface add only one barrier, which has no trial page while no policies are stored.
 * Lost before a purchase, the store turns a tap on the premium monthly button into the
 * subscription error dialog and no launch. Dialogs are looked up by tag in the barrier fragment's
 * child fragment manager.
 */
package com.ft.news.presentation.billing

import android.view.View
import androidx.fragment.app.DialogFragment
import com.ft.news.R
import com.ft.news.presentation.bridge.WrapperBridgeImpl
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class BarrierErrorsTest {
    @Test
    fun noPlayStoreShowsThePlayStoreDialogAndALostOneTheSubscriptionErrorDialogAndNoPoliciesNoTrialPage() {
        val screen = MainScreen(Start.launcherIntent())
        val fragments = screen.activity.supportFragmentManager
        fun barrier() = fragments.findFragmentByTag("BarrierFragment")
        // Null when either the barrier or the tagged dialog is absent.
        fun dialog(tag: String) = barrier()?.childFragmentManager?.findFragmentByTag(tag) as DialogFragment?
        val open = """fire {"name":"showInAppBillingBarrier","version":1,"args":[{"origin":"article"}]}"""

        screen.playStore.available = false
        screen.call(open)
        assertTrue(screen.idle { dialog("PlayStoreErrorDialogFragment") != null })
        // Closing the dialog leaves the barrier.
        dialog("PlayStoreErrorDialogFragment")!!.dialog!!.findViewById<View>(R.id.btn_close)!!.performClick()
        assertTrue(screen.idle { barrier() == null })

        screen.playStore.available = true
        // Asked twice before either is shown, the barrier is added once.
        val bridge = shadowOf(screen.webView).getJavascriptInterface("wrapperBridgeAndroid") as WrapperBridgeImpl.JavaScriptInterface
        // Both calls reach the bridge before any idle, so neither barrier is shown yet when the
        // second arrives.
        repeat(2) { bridge.fire(open.removePrefix("fire ")) }
        // An enabled premium monthly button marks the barrier as ready.
        assertTrue(screen.idle { screen.activity.findViewById<View?>(R.id.premium_month_button)?.isEnabled == true })
        assertEquals(1, fragments.fragments.count { it.tag == "BarrierFragment" })
        // No policies on disk yet: no trial page, so the first tab's page is Digital's.
        assertNull(screen.activity.findViewById(R.id.trial_page))
        screen.playStore.available = false
        screen.tap("premium_month_button")
        assertTrue(screen.idle { dialog("SubscriptionErrorDialogFragment") != null })
        // No purchase flow was started for any product.
        assertTrue(screen.playStore.launched.isEmpty())
    }
}
