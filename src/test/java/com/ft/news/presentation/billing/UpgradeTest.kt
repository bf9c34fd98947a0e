/*
 * Checks that the upgrade barrier upgrades a standard monthly subscription the reader already owns
 * to premium monthly through the stub Play Store, then tells the server and the page. The test
 * signs a reader in, opens the barrier, and fires upgradeFromBarrier twice: once with no purchase
 * and once after a standard monthly one. It then checks the products the store launched, the
 * server's requests and the page's outbound messages. Order matters: the first upgrade must come
 * before any purchase, so that nothing is launched.
 */
package com.ft.news.presentation.billing

import android.widget.TextView
import com.ft.news.R
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.billing.PlayStore

@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class UpgradeTest {
    @Test
    fun upgradeBarrierAndUpgradeFromBarrierUpgradeAnOwnedSubscriptionThenTellTheServer() {
        // A reader signed in on an earlier run.
        val app = RuntimeEnvironment.getApplication() as ContentServerApp
        // runBlocking waits for the suspend login before the screen launches, so the main screen
        // starts with a signed-in reader.
        runBlocking { app.mAuthenticationManager!!.login(JSONObject("""{"user":{"uuid":"5e1a9c1e-0000-4000-8000-000000000001","level":"standard"}}""")) }
        val screen = MainScreen(Start.launcherIntent())
        val store = app.playStore
        screen.call("""fire {"name":"showInAppBillingUpgradeBarrier","version":1,"args":[{"origin":"article"}]}""")
        val price = screen.activity.findViewById<TextView>(R.id.iab_upgrade__premium_tab__monthly_price)!!
        // The barrier must show its monthly premium price before any upgrade is fired.
        assertTrue(screen.idle { price.text.toString() == "£69.00" })
        val upgrade = """fire {"name":"upgradeFromBarrier","version":1,"args":[{"product":"m"}]}"""

        // Unpaid: nothing to upgrade from.
        screen.call(upgrade)
        assertEquals(emptyList<String>(), store.launched)

        // An acknowledged standard monthly purchase gives the same upgrade call something to
        // upgrade from.
        store.purchase(PlayStore.STANDARD_MONTHLY, acknowledged = true)
        screen.call(upgrade)
        assertEquals(listOf(PlayStore.PREMIUM_MONTHLY), store.launched)
        // Called after the launch with no product given; the checks below wait for its effects.
        store.purchase()
        val requests = ContentServerApp.server.requests
        assertTrue(screen.idle { requests.any { it.startsWith("POST /iab/v1/subscriptions/transition") } })
        assertTrue(screen.idle { screen.outbound().any { it.key == "updateSubscription" && "premium" in it.payload } })
        // The premium purchase closes the upgrade barrier.
        assertTrue(screen.idle { screen.activity.supportFragmentManager.findFragmentByTag("UpgradeBarrierFragment") == null })
    }
}
