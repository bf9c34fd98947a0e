/*
 * Opens the subs link after startedWithPolicies has stored the policies. The barrier must show the
 * trial price, the Trial, Digital and Premium tabs in that order, and the campaign offers' savings
 * and reduced prices as the stub Play Store supplies them. Tapping the premium monthly button
 * launches exactly the premium monthly product, and no activity follows.
 */
package com.ft.news.presentation.billing

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.ft.news.R
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.billing.PlayStore

@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class BarrierTest {
    @Test
    fun subsLinkShowsTheStoresOffersByTabWithTrialAndCampaignAndAClickStartsAPurchase() {
        val screen = startedWithPolicies()
        val activity = screen.activity
        screen.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://subs.newsapp.example/products")))
        // The trial price appearing shows the store's offers have reached the views.
        assertTrue(screen.idle { activity.findViewById<TextView?>(R.id.price_trial)?.text?.toString() == "£1.00 for 4 weeks" })

        val tabs = activity.findViewById<TabLayout>(R.id.tabs)!!
        assertEquals(listOf("Trial", "Digital", "Premium"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals("Save 10%", activity.findViewById<TextView>(R.id.standard_monthly_kc_offer_10_save_perc)!!.text.toString())
        assertEquals("£35", activity.findViewById<TextView>(R.id.standard_monthly_kc_offer_10_reduced_price)!!.text.toString())
        assertEquals("£234", activity.findViewById<TextView>(R.id.standard_yearly_kc_offer_40_reduced_price)!!.text.toString())

        screen.tap("premium_month_button")
        // launched lists every product a purchase flow was started for, so a single entry means
        // one tap made one launch.
        assertEquals(listOf(PlayStore.PREMIUM_MONTHLY), screen.playStore.launched)
        // Nothing is bought until the user confirms in the Play Store: no sign-up form.
        screen.idle()
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
