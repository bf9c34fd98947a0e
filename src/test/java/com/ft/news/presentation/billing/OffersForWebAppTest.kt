/*
 * Asks the app for its in-app billing offers through the bridge. Exactly one
 * inAppBillingOffersReady message must go out, carrying every offer tag as a JSON array in this
 * order.
 */
package com.ft.news.presentation.billing

import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.ft.news.start.MainScreen
import com.ft.news.start.Start
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class OffersForWebAppTest {
    @Test
    fun fetchInAppBillingOffersAnswersEveryOfferTag() {
        val screen = MainScreen(Start.launcherIntent())
        screen.call("""fire {"name":"fetchInAppBillingOffers","version":1,"args":[]}""")
        // The wait's result is not asserted; the check below fails if no message came.
        screen.idle { screen.outbound().any { it.key == "inAppBillingOffersReady" } }
        assertEquals(
            listOf("""["kc-offer-10","kc-offer-25","kc-offer-40","trial"]"""),
            screen.outbound().filter { it.key == "inAppBillingOffersReady" }.map { it.payload }
        )
    }
}
