/*
 * Runs a two-page in-app sign-up form and, once the user submits it, a chained server sign-up that
 * ties the new account to a store purchase. onCreate injects dependencies, starts collecting
 * purchases into billingPurchase, reads product extras and wires field validation; the first next
 * press reveals the email page and rebinds the button, so the second press calls createdClicked.
 * That step checks the email, then createAccount runs, then createSubscription, each launching its
 * request on the IO dispatcher and calling itself with a higher retry count on failure. After a
 * successful subscription the user is logged in and the consent screen opens with the new uuid and
 * token. Each step reports its progress as analytics events posted on the main dispatcher.
 */
package com.ft.news.presentation.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.appsflyer.AppsFlyerLib
import com.ft.news.R
import com.ft.news.app.App
import com.ft.news.data.api.AppApiService
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.databinding.RegistrationActivityBinding
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.domain.billing.ResultOf
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdk
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdkEventBuilder
import com.ft.news.repository.billing.SubscriptionDataRepository
import com.ft.news.shared.dagger.AppScope
import com.ft.news.util.SimpleTextWatcher
import com.ft.news.util.extensions.flattenToNestedMap
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.NonUIEvent
import com.ft.spoor.client.event.UIEvent
import com.ft.spoor.client.event.ViewEvent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Holds form progress in page, product details from the launching intent and the latest purchase
 * JSON, which the three sign-up steps read in turn.
 */
class RegistrationActivity : AppCompatActivity() {

    @Inject
    lateinit var subscriptionDataRepository: SubscriptionDataRepository

    @Inject
    lateinit var appsFlyerSdk: AppsFlyerSdk

    @Inject
    @AppScope
    lateinit var appScope: CoroutineScope

    @Inject
    @IoDispatcher
    lateinit var ioDispatcher: CoroutineDispatcher

    @Inject
    @MainDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher

    @Inject
    lateinit var appApiService: AppApiService

    @Inject
    lateinit var authenticationManager: AuthenticationManager

    private lateinit var binding: RegistrationActivityBinding

    /**
     * 0 shows the name page and 1 the email and password page; it only ever reaches 1, because
     * nextClicked replaces the button's listener after its first run.
     */
    private var page = 0

    /**
     * Read from the launching intent's extras; a missing extra stays null and is reported as an
     * empty string in analytics.
     */
    private var offerId: String? = null
    private var productType: String? = null
    /**
     * Sent as the user's level to both logins once the subscription is created.
     */
    private var productName: String? = null
    /**
     * Original JSON of the purchase reported by the billing repository, written by the collecting
     * coroutine and read when the subscription request is built; a null or blank value stops that
     * step.
     */
    private var billingPurchase: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to run before any injected field is used below, including the scope and
        // dispatcher that start the purchase collection.
        super.onCreate(savedInstanceState)
        (application as App).appComponent.registrationComponent()
            .create()
            .inject(this)

        // Collection keeps running while the form is filled in, so billingPurchase holds the
        // latest result when the subscription step reads it.
        appScope.launch(ioDispatcher) {
            subscriptionDataRepository.purchases.collect {
                // Overwritten on every emission, so a failure clears a purchase seen earlier.
                // With several purchases (owned subscriptions as queried), the first is sent.
                billingPurchase = when (it) {
                    is ResultOf.Success -> {
                        if (it.value.isNotEmpty()) {
                            it.value.first().originalJson
                        } else {
                            null
                        }
                    }

                    is ResultOf.Failure -> {
                        null
                    }
                }
            }
        }

        // A null extras bundle leaves all three product fields null.
        intent.extras?.apply {
            productName = getString("productName")
            offerId = getString("offerId")
            productType = getString("productType")
        }

        binding = RegistrationActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs on every keystroke in any of the four fields and enables the button only when the
        // current page passes: both names non-empty on page 0, a valid email and password on page
        // 1.
        val textWatcher = object : SimpleTextWatcher() {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                binding.nextButton.isEnabled = when (page) {
                    0 -> binding.firstName.notEmpty() && binding.lastName.notEmpty()
                    1 -> binding.email.emailValid() && binding.password.pwdValid()
                    else -> false
                }
            }
        }
        // Checks the email only when the field loses focus: a valid address restores the grey
        // header and normal border and hides the warning, while an invalid one shows the warning
        // and switches the header, warning and border to the warning colour and error drawable.
        binding.email.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (binding.email.emailValid()) {
                    with(ContextCompat.getColor(baseContext, R.color.iab_dark_grey)) {
                        binding.emailHeader.setTextColor(this)
                        binding.emailWarning.visibility = View.INVISIBLE
                        binding.email.setBackgroundResource(R.drawable.edittext_rounded_corners_border)
                    }
                } else {
                    with(ContextCompat.getColor(baseContext, R.color.iab_warning)) {
                        binding.emailHeader.setTextColor(this)
                        binding.emailWarning.visibility = View.VISIBLE
                        binding.emailWarning.setTextColor(this)
                        binding.email.setBackgroundResource(R.drawable.edittext_rounded_corners_border_error)
                    }
                }
            }
        }
        // Unlike the email field, the password warning is never shown or hidden; only its colour,
        // the header colour and the border change when focus leaves.
        binding.password.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                if (binding.password.pwdValid()) {
                    with(ContextCompat.getColor(baseContext, R.color.iab_dark_grey)) {
                        binding.passwordHeader.setTextColor(this)
                        binding.passwordWarning.setTextColor(this)
                        binding.password.setBackgroundResource(R.drawable.edittext_rounded_corners_border)
                    }
                } else {
                    with(ContextCompat.getColor(baseContext, R.color.iab_warning)) {
                        binding.passwordHeader.setTextColor(this)
                        binding.passwordWarning.setTextColor(this)
                        binding.password.setBackgroundResource(R.drawable.edittext_rounded_corners_border_error)
                    }
                }
            }
        }
        binding.firstName.addTextChangedListener(textWatcher)
        binding.lastName.addTextChangedListener(textWatcher)
        binding.email.addTextChangedListener(textWatcher)
        binding.password.addTextChangedListener(textWatcher)
        // Replaced by createdClicked in nextClicked, so this listener serves only the first page.
        binding.nextButton.setOnClickListener { nextClicked() }
        binding.signInButton.setOnClickListener { signInClicked() }
        // Applies page 0 and disables the button until a text change re-enables it.
        showCurrentPage()

        // Opening the form logs two iab events and a page view for the first account page,
        // referred from the purchase page.
        track("landing")
        track("subscription-confirmation")
        trackPageView(
            "account_1",
            "purchase_page"
        )
    }

    private fun nextClicked() {
        // Advance before redrawing: showCurrentPage hides the name page, shows the email page and
        // disables the button again until both email and password validate.
        page++
        showCurrentPage()
        // From now on the button starts sign-up instead of advancing further.
        binding.nextButton.setOnClickListener { createdClicked() }
        trackPageView(
            "account_2",
            "account_1"
        )
    }

    /**
     * Sends a page view whose referrer is the screen shown before, e.g. account_2 with referrer
     * account_1 after the first next press.
     */
    private fun trackPageView(screen: String,referrerName: String) {

        val productEventMap = mutableMapOf(
            "content.asset_type" to "subscribe",
            "referrerName" to referrerName,
            "referrerType" to "internal",
            "screen" to screen,
            "productName" to productName.orEmpty(),
            "offerId" to offerId.orEmpty()
        )

        appScope.launch(mainDispatcher) {
            Spoor.track(
                ViewEvent(
                    "page",
                    productEventMap.flattenToNestedMap()
                )
            )
        }
    }

    /**
     * Hands sign-in to the authentication manager and closes this form without starting any
     * sign-up call.
     */
    private fun signInClicked() {
        authenticationManager.displayLogin()
        finish()
    }

    // Each step gives up after five attempts, waiting one second longer before every retry.
    private fun createdClicked(
        retry: Int = 0,
        errorMessage: String = "",
    ) {
        // The raw address goes to the check-email request; only the anonymised form below is put
        // into analytics events.
        val email = binding.email.text.toString()
        val anonymisedEmail = EmailAnonymize.anonymize(email)

        // On the sixth call (after waits of 0, 1, 2, 3 and 4 seconds, ten in all) the last error
        // is logged as check-email-failed and shown in a toast, and the flow stops.
        if (retry == 5) {
            trackIABflow(
                errorMessage,
                "check-email-failed",
                anonymisedEmail,
            )
            appScope.launch(mainDispatcher) {
                Toast.makeText(
                    applicationContext,
                    errorMessage,
                    Toast.LENGTH_LONG
                ).show()
            }
            return
        }
        // The first call comes from the click handler with retry 0, so it sleeps zero ms; retries
        // are called from inside the IO coroutine below, where the sleep holds that worker for
        // retry seconds.
        Thread.sleep((retry * 1000).toLong())
        trackIABflow(
            "check email call, try number ${retry + 1}",
            "check-email-flow",
            anonymisedEmail,
        )
        appScope.launch(ioDispatcher) {
            try {
                val response = appApiService.signupCheckEmail(
                    email = email,
                )

                val statusCode = response.code()
                // Only a 200 counts as answered; any other code is retried with the response's
                // status message as the error to show if attempts run out.
                if (statusCode == 200) {
                    val jsonObject: JSONObject? = response.body() as JSONObject?
                    val foundUuid: Boolean = jsonObject?.has("uuid")!!

                    // A uuid in the body means the email is already registered; this ends the flow
                    // with a toast and no retry.
                    if (foundUuid) {
                        trackIABflow(
                            "Account already exists: ${anonymisedEmail}",
                            "check-email-failure",
                            anonymisedEmail,
                        )
                        appScope.launch(mainDispatcher) {
                            Toast.makeText(
                                applicationContext,
                                "Account already exists. Please use another email address.",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        return@launch
                    }

                    trackIABflow(
                        "check email success, calling create account",
                        "check-email-success",
                        anonymisedEmail,
                    )
                    // Called from this IO coroutine, so createAccount starts at retry 0 with its
                    // own five attempts.
                    createAccount(
                        email,
                        anonymisedEmail,
                    )
                } else {
                    trackIABflow(
                        "check-email returned $statusCode, retrying",
                        "check-email-failure",
                        anonymisedEmail,
                    )
                    createdClicked(
                        retry + 1,
                        response.message(),
                    )
                }
            } catch (e: Throwable) {
                // Any exception counts as a failed attempt, and its text becomes the error message
                // shown if attempts run out.
                trackIABflow(
                    "check-email exception: $e, retrying",
                    "check-email-failure",
                    anonymisedEmail,
                )
                createdClicked(
                    retry + 1,
                    "$e",
                )
            }
        }
    }

    /**
     * Creates the account with the name and password read at each attempt and, on success, passes
     * the returned uuid and token to createSubscription.
     */
    private fun createAccount(
        email: String,
        anonymisedEmail: String,
        retry: Int = 0,
        errorMessage: String = "",
    ) {
        // Same limit as the email check: the sixth call logs create-account-failed and toasts the
        // last error.
        if (retry == 5) {
            trackIABflow(
                errorMessage,
                "create-account-failed",
                anonymisedEmail,
            )
            appScope.launch(mainDispatcher) {
                Toast.makeText(
                    applicationContext,
                    errorMessage,
                    Toast.LENGTH_LONG
                ).show()
            }
            return
        }
        Thread.sleep((retry * 1000).toLong())
        trackIABflow(
            "create account call, try number ${retry + 1}",
            "create-account-flow",
            anonymisedEmail,
        )

        val password = binding.password.text.toString()
        val fName = binding.firstName.text.toString()
        val lName = binding.lastName.text.toString()

        // Logs only whether the password's length is in range and whether it has spaces, once
        // before and once inside the coroutine, each tagged with the attempt number.
        trackPasswordHealth(
            password,
            "before coroutine call, try number ${retry + 1}",
        )

        appScope.launch(ioDispatcher) {
            trackPasswordHealth(
                password,
                "inside coroutine call, try number ${retry + 1}",
            )
            try {
                val response = appApiService.signupCreateAccount(
                    email = email,
                    password = password,
                    first_name = fName,
                    last_name = lName,
                )

                val statusCode = response.code()
                if (statusCode == 200) {
                    val uuid = (response.body() as JSONObject?)?.optString("uuid")
                    val authToken = (response.body() as JSONObject?)?.optString("authToken")

                    // A missing body gives null for both values, which is handled like a failed
                    // attempt and retried.
                    if (uuid == null || authToken == null) {
                        trackIABflow(
                            "create account returned null uuid or authToken",
                            "create-account-failure",
                            anonymisedEmail,
                        )
                        createAccount(
                            email,
                            anonymisedEmail,
                            retry + 1,
                            response.message(),
                        )
                        return@launch
                    }

                    trackIABflow(
                        "create account success, calling create subscription",
                        "create-account-success",
                        anonymisedEmail,
                    )

                    // The registration event is sent before the subscription step, so it is
                    // recorded even if creating the subscription later fails.
                    appsFlyerSdk.track(
                        AppsFlyerSdkEventBuilder()
                            .setCategory("af_complete_registration")
                            .setParameters(
                                mapOf(
                                    "af_registration_method" to "app"
                                )
                            )
                            .build()
                    )

                    createSubscription(
                        email,
                        password,
                        anonymisedEmail,
                        uuid,
                        authToken,
                    )
                } else {
                    trackIABflow(
                        "create account returned $statusCode",
                        "create-account-failure",
                        anonymisedEmail,
                    )
                    createAccount(
                        email,
                        anonymisedEmail,
                        retry + 1,
                        response.message(),
                    )
                }
            } catch (e: Throwable) {
                trackIABflow(
                    "create account exception: $e",
                    "create-account-failure",
                    anonymisedEmail,
                )
                createAccount(
                    email,
                    anonymisedEmail,
                    retry + 1,
                    "$e",
                )
            }
        }
    }

    /**
     * Links the store purchase to the new account; uuid and authToken stay fixed across retries,
     * while the names are re-read at each attempt.
     */
    private fun createSubscription(
        email: String,
        password: String,
        anonymisedEmail: String,
        uuid: String,
        authToken: String,
        retry: Int = 0,
        errorMessage: String = "",
    ) {
        if (retry == 5) {
            trackIABflow(
                errorMessage,
                "create-subscription-failed",
                anonymisedEmail,
            )
            appScope.launch(mainDispatcher) {
                Toast.makeText(
                    applicationContext,
                    errorMessage,
                    Toast.LENGTH_LONG
                ).show()
            }
            return
        }
        Thread.sleep((retry * 1000).toLong())
        trackIABflow(
            "create subscription call, try number ${retry + 1}",
            "create-subscription-flow",
            anonymisedEmail,
        )

        val fName = binding.firstName.text.toString()
        val lName = binding.lastName.text.toString()

        // A missing purchase ends the flow at once with a toast, without using the remaining
        // attempts; the sleep above has already run.
        if (billingPurchase.isNullOrBlank()) {
            trackIABflow(
                "billing purchase is null or blank",
                "create-subscription-failure",
                anonymisedEmail,
            )
            appScope.launch(mainDispatcher) {
                Toast.makeText(
                    applicationContext,
                    "billing purchase is null or blank",
                    Toast.LENGTH_LONG
                ).show()
            }
            return
        }

        appScope.launch(ioDispatcher) {
            try {
                // The AppsFlyer device id is fetched at each attempt and sent with the
                // subscription request.
                val appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(applicationContext)
                val response = appApiService.signupCreateSubscription(
                    uid = uuid,
                    email = email,
                    password = password,
                    first_name = fName,
                    last_name = lName,
                    billing_purchase = billingPurchase,
                    apps_flyer_id = appsFlyerUID
                )

                val statusCode = response.code()
                if (statusCode == 200) {
                    trackIABflow(
                        "create subscription success, flow terminated with success",
                        "create-subscription-success",
                        anonymisedEmail,
                    )
                    // userData gets the product type as its level before it is posted to the web
                    // app login; with a null productType, org.json's put removes any existing
                    // level key instead.
                    val userData = (response.body() as JSONObject?)?.getJSONObject("userData")
                    if (userData != null) {
                        userData.put("level", productType)

                        // The wrapper login runs only when a product type was passed in, and it
                        // suspends this IO coroutine until authenticationManager.login returns,
                        // before the web app login is posted.
                        productType?.let {
                            triggerWrapperLogin(uuid, it)
                        }

                        triggerWebAppLogin(userData)
                    }

                    // The consent screen opens after any 200, whether or not userData was present.
                    appScope.launch(mainDispatcher) {
                        startNextActivity(
                            email,
                            uuid,
                            authToken,
                        )
                    }
                } else {
                    trackIABflow(
                        "create subscription returned $statusCode",
                        "create-subscription-failure",
                        anonymisedEmail,
                    )
                    createSubscription(
                        email,
                        password,
                        anonymisedEmail,
                        uuid,
                        authToken,
                        retry + 1,
                        response.message(),
                    )
                }
            } catch (e: Throwable) {
                trackIABflow(
                    "create subscription exception: $e",
                    "create-subscription-failure",
                    anonymisedEmail,
                )
                createSubscription(
                    email,
                    password,
                    anonymisedEmail,
                    uuid,
                    authToken,
                    retry + 1,
                    "$e",
                )
            }
        }
    }

    /**
     * Wraps uuid and level as {"user": {"uuid": ..., "level": ...}} for
     * authenticationManager.login.
     */
    private suspend fun triggerWrapperLogin(uuid: String, productType: String) {
        val user = JSONObject().apply {
            put("uuid", uuid)
            put("level", productType)
        }

        val outerObject = JSONObject().apply {
            put("user", user)
        }

        authenticationManager.login(outerObject)
    }

    /**
     * Posts the event carrying userData, with the level set by the caller, through the shared
     * event bus from the main dispatcher.
     */
    private fun triggerWebAppLogin(userData: JSONObject) {
        appScope.launch(mainDispatcher) {
            EventBusFactory.getInstance()
                .post(TriggerWebAppLoginEvent(userData))
        }
    }

    /**
     * Saves the email in the repository and starts the consent activity with uuid and authToken as
     * extras; this activity is not finished here.
     */
    internal fun startNextActivity(
        email: String,
        uuid: String,
        authToken: String,
    ) {
        subscriptionDataRepository.storeSignedUpEmail(email)
        val intent = Intent(applicationContext, RegistrationConsentActivity::class.java)
        val b = Bundle()
        b.putString("uuid", uuid)
        b.putString("authToken", authToken)
        intent.putExtras(b)
        startActivity(intent)
    }

    /**
     * Only two states exist: page 0 shows the name layout and page 1 the email layout; any other
     * value would hide both.
     */
    private fun showCurrentPage() {
        binding.nameLayout.visibility =
            if (page == 0) View.VISIBLE else View.GONE
        binding.emailLayout.visibility =
            if (page == 1) View.VISIBLE else View.GONE
        binding.nextButton.isEnabled = false
    }

    /**
     * Reports, as string booleans, whether the length is 8 to 50 inclusive (7 gives false, 50
     * true) and whether there are no spaces; the password itself is not put in the event.
     */
    private fun trackPasswordHealth(
        pwd: String,
        where: String,
    ): Unit =
        with(pwd) {
            val sensitiveEventMap = mutableMapOf(
                "length-ok" to (length in 8..50).toString(),
                "no-spaces" to (!contains(" ")).toString(),
                "where" to where
            )

            appScope.launch(mainDispatcher) {
                Spoor.track(
                    NonUIEvent(
                        "iab-password",
                        "health",
                        sensitiveEventMap
                    )
                )
            }
        }


    /**
     * Each caller passes the anonymised email; message and action describe the step, e.g.
     * check-email-flow with try number 1.
     */
    private fun trackIABflow(
        message: String,
        action: String,
        email: String,
    ) {

        val productEventMap = mutableMapOf(
            "formType" to "android.subscribe",
            "content.asset_type" to "subscribe",
            "productName" to productName.orEmpty(),
            "offerId" to offerId.orEmpty(),
            "message" to message,
            "email" to email
        )

        appScope.launch(mainDispatcher) {
            Spoor.track(
                UIEvent(
                    "iab",
                    action,
                    productEventMap.flattenToNestedMap()
                )
            )
        }
    }

    /**
     * Like trackIABflow without message or email; used only for the two events logged when the
     * form opens.
     */
    private fun track(action: String) {

        val productEventMap = mutableMapOf(
            "formType" to "android.subscribe",
            "content.asset_type" to "subscribe",
            "productName" to productName.orEmpty(),
            "offerId" to offerId.orEmpty()
        )

        appScope.launch(mainDispatcher) {
            Spoor.track(
                UIEvent(
                    "iab",
                    action,
                    productEventMap.flattenToNestedMap()
                )
            )
        }
    }
}
