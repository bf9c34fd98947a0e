/*
 * Walks a premium purchase made without an account through to sign-up. The web app's configuration
 * supplies demographic lists. The barrier's premium monthly button is tapped and the stub store
 * completes the purchase, which starts RegistrationActivity for the premium product. The form's
 * two steps post to the email, account and subscription endpoints, and the web app is told of the
 * subscription. The demographics screen that follows fills each dropdown from the lists, then puts
 * the profile. A later webappinfo replaces the stored lists, and a fresh demographics screen shows
 * only the new industry.
 */
package com.ft.news.presentation.billing

import android.content.Intent
import android.widget.AutoCompleteTextView
import android.widget.TextView
import com.ft.news.R
import com.ft.news.presentation.main.RegistrationActivity
import com.ft.news.presentation.main.RegistrationConsentActivity
import com.ft.news.start.AppTestRunner
import com.ft.news.start.ContentServerApp
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = ContentServerApp::class)
class SignUpTest {
    @Test
    fun purchaseWithoutAccountLeadsToSignUpAndDemographicsWhichPostToTheAccountEndpointsAndLogTheWebAppIn() {
        val screen = startedWithPolicies()
        // The web app's configuration brings the sign-up form's lists.
        screen.call(
            """fire {"name":"webappinfo","version":1,"args":[{"useWebAppAuthentication":true,"version":"14","spoorId":"s1",""" +
                """"demographicData":{"industries":[{"code":"BNK","description":"Banking","active":true}],""" +
                """"positions":[{"code":"ANL","description":"Analyst","active":true}],""" +
                """"responsibilities":[{"code":"RSC","description":"Research","active":true}]}}]}"""
        )
        screen.call("""fire {"name":"showInAppBillingBarrier","version":1,"args":[{"origin":"article"}]}""")
        // The £69.00 price shows the barrier has its offers before the button is tapped.
        screen.idle { screen.activity.findViewById<TextView?>(R.id.premium_month_price)?.text?.toString() == "£69.00" }
        screen.tap("premium_month_button")
        screen.playStore.purchase()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        lateinit var signUp: Intent
        // The intent is captured inside the wait because Robolectric's nextStartedActivity removes
        // it from the queue when read.
        assertTrue(screen.idle { app.nextStartedActivity?.also { signUp = it } != null })
        assertEquals(RegistrationActivity::class.java.name, signUp.component!!.className)
        assertEquals("premium", signUp.getStringExtra("productType"))

        // Built from the captured intent so that the form gets the productType extra.
        val form = Robolectric.buildActivity(RegistrationActivity::class.java, signUp).setup().get()
        form.findViewById<TextView>(R.id.first_name)!!.text = "Ada"
        form.findViewById<TextView>(R.id.last_name)!!.text = "Reader"
        // The first click moves past the names; the second submits email and password.
        form.findViewById<TextView>(R.id.next_button)!!.performClick()
        form.findViewById<TextView>(R.id.email)!!.text = "ada@example.com"
        form.findViewById<TextView>(R.id.password)!!.text = "long-password"
        form.findViewById<TextView>(R.id.next_button)!!.performClick()
        val requests = ContentServerApp.server.requests
        // The subscription post that counts is the one with no "transition" anywhere in its
        // request line.
        assertTrue(screen.idle { requests.any { it.startsWith("POST /iab/v1/subscription") && !it.contains("transition") } })
        assertTrue(requests.any { it.startsWith("POST /users/email/v1") } && requests.any { it.startsWith("POST /iab/v1/account") })
        assertTrue(screen.idle { screen.outbound().any { it.key == "inAppBillingSubscriptionSuccess" } })

        lateinit var demographics: Intent
        assertTrue(screen.idle { shadowOf(form).nextStartedActivity?.also { demographics = it } != null })
        val consent = Robolectric.buildActivity(RegistrationConsentActivity::class.java, demographics).setup().get()
        for (id in listOf(R.id.dropdown_industry, R.id.dropdown_position, R.id.dropdown_responsibility)) {
            val dropdown = consent.findViewById<AutoCompleteTextView>(id)!!
            // Each list carries a single entry, so each dropdown is set to that entry's own text.
            assertTrue(screen.idle { dropdown.adapter?.count == 1 })
            dropdown.setText(dropdown.adapter.getItem(0).toString())
        }
        consent.findViewById<TextView>(R.id.year_of_birth)!!.text = "1980"
        consent.findViewById<TextView>(R.id.next_button)!!.performClick()
        consent.findViewById<TextView>(R.id.next_button)!!.performClick()
        assertTrue(screen.idle { requests.any { it.startsWith("PUT /users/5e1a9c1e-0000-4000-8000-000000000001/profile/v1") } })
        // The demographics screen finishing marks the end of the flow.
        assertTrue(screen.idle { consent.isFinishing })

        // New lists from the web app reach the next sign-up form.
        screen.call(
            """fire {"name":"webappinfo","version":1,"args":[{"useWebAppAuthentication":true,"version":"14","spoorId":"s1","demographicData":{"industries":[{"code":"INS","description":"Insurance","active":true}],""" +
                """"positions":[],"responsibilities":[]}}]}"""
        )
        val stored = File(RuntimeEnvironment.getApplication().filesDir, "demographicData.json")
        // The new lists are written to demographicData.json in the files dir.
        assertTrue(screen.idle { stored.readText().contains("Insurance") })
        // Reuses the earlier intent, so only the stored lists differ from the first screen.
        val again = Robolectric.buildActivity(RegistrationConsentActivity::class.java, demographics).setup().get()
        val industry = again.findViewById<AutoCompleteTextView>(R.id.dropdown_industry)!!
        // Only Insurance appears, so the new list replaced the old one rather than adding to it.
        assertTrue(screen.idle { industry.adapter?.count == 1 && industry.adapter.getItem(0) == "Insurance" })
    }
}
