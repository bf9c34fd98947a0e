/*
 * Runs a two-step registration form: job details and year of birth first, then email consent
 * choices, which are sent to the profile API. onCreate injects dependencies, starts the
 * demographic data load, reads the product and offer extras and fills the three dropdowns once
 * loading ends. Each keystroke or pick re-runs year validation and the Next button check. The
 * button first calls showNextPage, which swaps the layouts and rebinds it to saveAndContinue; a
 * 200 reply opens login and finishes. Analytics events go through track and trackPageView,
 * launched on the injected scope.
 */
package com.ft.news.presentation.main

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ft.news.R
import com.ft.news.app.App
import com.ft.news.data.api.AppApiService
import com.ft.news.data.dagger.qualifier.IoDispatcher
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.databinding.RegistrationConsentActivityBinding
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.presentation.main.demographic.DemographicDataRepository
import com.ft.news.shared.dagger.AppScope
import com.ft.news.util.SimpleTextWatcher
import com.ft.news.util.extensions.flattenToNestedMap
import com.ft.news.util.extensions.fourDigitsYearValid
import com.ft.news.util.extensions.isAtLeast1900
import com.ft.news.util.extensions.isAtLeast16YearsAgo
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.UIEvent
import com.ft.spoor.client.event.ViewEvent
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RegistrationConsentActivity : AppCompatActivity() {

    @Inject
    lateinit var appApiService: AppApiService

    /**
     * Tracking and the profile save are launched here rather than on lifecycleScope, so this
     * activity's lifecycle does not cancel them after finish().
     */
    @AppScope
    @Inject
    lateinit var scope: CoroutineScope

    @MainDispatcher
    @Inject
    lateinit var mainDispatcher: CoroutineDispatcher

    @IoDispatcher
    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher

    @Inject
    lateinit var demographicDataRepository: DemographicDataRepository

    @Inject
    lateinit var authenticationManager: AuthenticationManager

    /**
     * Taken from the launch extras; when absent they stay null and go into every analytics map as
     * empty strings.
     */
    private var productName: String? = null
    private var offerId: String? = null

    private lateinit var binding: RegistrationConsentActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(this, false) { }

        (application as App).appComponent.registrationComponent().create().inject(this)
        // The setDropdown calls below read industries, responsibilities and positions from the
        // repository once this load is done.
        val demographicDataLoaded = demographicDataRepository.init()

        // Extras are optional here, but saveAndContinue later requires uuid and authToken in them.
        val extras = intent.extras
        if (extras != null) {
            productName = extras.getString("productName")
            offerId = extras.getString("offerId")
        }

        binding = RegistrationConsentActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // join suspends without blocking the main thread; lifecycleScope drops this fill if the
        // activity is destroyed before loading ends.
        lifecycleScope.launch(mainDispatcher) {
            demographicDataLoaded.join()
            setDropdown(binding.dropdownIndustry, demographicDataRepository.industries)
            setDropdown(binding.dropdownResponsibility, demographicDataRepository.responsibilities)
            setDropdown(binding.dropdownPosition, demographicDataRepository.positions)
        }

        // Clearing or typing any character re-runs both checks, so the warning and the button
        // state track the field live.
        binding.yearOfBirth.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateWarningState()
                updateNextButtonState()
            }
        })

        // First tap only moves to the consent step; showNextPage replaces this listener.
        binding.nextButton.setOnClickListener {
            showNextPage()
        }

        // Landing sends the demographics landing event, the signup confirmation event and an
        // account_3 page view referred from account_2.
        track(Analytic.DEMOGRAPHICS, PageView.INCLUDE_ACTION, null)
        track("signup", "registration-confirmed", null)
        trackPageView("account_3", "account_2")
    }

    /**
     * Moves from the job step to the consent step; the events go out in order: demographics
     * submit, preferences landing, then an account_4 page view referred from account_3.
     */
    private fun showNextPage() {
        track(Analytic.DEMOGRAPHICS, PageView.SUBMIT, null)
        binding.jobLayout.visibility = View.GONE
        binding.contactLayout.visibility = View.VISIBLE

        track(Analytic.PREFERENCES, PageView.INCLUDE_ACTION, null)

        binding.nextButton.setOnClickListener {
            saveAndContinue()
        }
        binding.nextButton.text = "Continue to the app"

        trackPageView("account_4", "account_3")
    }

    /**
     * Builds the page-view payload from the screen, referrer and offer data, passing it through
     * flattenToNestedMap before sending.
     */
    private fun trackPageView(screen: String, referrerName: String) {
        val map = mutableMapOf(
            "content.asset_type" to "subscribe",
            "referrerName" to referrerName,
            "referrerType" to "internal",
            "screen" to screen,
            "productName" to (productName ?: ""),
            "offerId" to (offerId ?: "")
        )
        scope.launch(mainDispatcher) {
            Spoor.track(ViewEvent("page", map.flattenToNestedMap()))
        }
    }

    /**
     * Shows at most one message: the under-16 text when the year passes fourDigitsYearValid and
     * isAtLeast1900 but fails isAtLeast16YearsAgo, otherwise the valid-year text whenever either
     * of the first two checks fails. Dropdown listeners call this too, so picking an industry
     * while the year is empty already shows the valid-year text.
     */
    private fun updateWarningState() {
        if (binding.yearOfBirth.fourDigitsYearValid()) {
            if (binding.yearOfBirth.isAtLeast1900()) {
                if (!binding.yearOfBirth.isAtLeast16YearsAgo()) {
                    binding.yearInputLayout.error =
                        getString(R.string.you_must_be_at_least_16_years_old_to_register)
                    binding.yearInputLayout.isErrorEnabled = true
                    // Keeps the message but hides the error icon.
                    binding.yearInputLayout.setErrorIconDrawable(null)
                } else {
                    binding.yearInputLayout.isErrorEnabled = false
                }
                // Skips the fallback valid-year message below.
                return
            }
        }
        binding.yearInputLayout.error = getString(R.string.enter_a_valid_4_digit_year_of_birth)
        binding.yearInputLayout.isErrorEnabled = true
        binding.yearInputLayout.setErrorIconDrawable(null)
    }

    /**
     * Enabled only when all three dropdowns have text and the year passes the same three checks as
     * updateWarningState; for example, a year failing isAtLeast16YearsAgo keeps it disabled even
     * with every dropdown filled.
     */
    private fun updateNextButtonState() {
        val isIndustryChosen = binding.dropdownIndustry.text.toString().isNotEmpty()
        val isPositionChosen = binding.dropdownPosition.text.toString().isNotEmpty()
        val isResponsibilityChosen = binding.dropdownResponsibility.text.toString().isNotEmpty()

        val isValidYear = binding.yearOfBirth.fourDigitsYearValid()
        val isAtLeast16YearsAgo = binding.yearOfBirth.isAtLeast16YearsAgo()
        val isAtLeast1900 = binding.yearOfBirth.isAtLeast1900()

        binding.nextButton.isEnabled = isIndustryChosen && isPositionChosen &&
                isResponsibilityChosen && isValidYear && isAtLeast16YearsAgo && isAtLeast1900
    }

    /**
     * Converts the shown dropdown labels to codes through the repository and reads the two Yes
     * choices before leaving the main thread, then posts the profile.
     */
    private fun saveAndContinue() {
        track(Analytic.PREFERENCES, PageView.SUBMIT, null)
        val industriesCode =
            demographicDataRepository.getIndustriesCode(binding.dropdownIndustry.text.toString())
        val positionsCode =
            demographicDataRepository.getPositionsCode(binding.dropdownPosition.text.toString())
        val responsibilitiesCode =
            demographicDataRepository.getResponsibilitiesCode(binding.dropdownResponsibility.text.toString())
        val recieveUpdates = binding.emailFeaturesYes.isChecked
        val promotionalOffers = binding.emailInvitesYes.isChecked

        // The application context lets the toasts below show even after this activity has
        // finished.
        val context = applicationContext

        // A missing extra or value throws here, before any request or tracking is launched.
        val uuid = intent.extras!!.getString("uuid")!!
        val authToken = intent.extras!!.getString("authToken")!!

        // Runs on the IO dispatcher; UI work inside is sent back through mainDispatcher.
        scope.launch(ioDispatcher) {
            try {
                val response = appApiService.storeProfile(
                    uuid,
                    authToken,
                    industriesCode,
                    positionsCode,
                    responsibilitiesCode,
                    recieveUpdates,
                    promotionalOffers,
                    binding.yearOfBirth.text.toString().toInt()
                )
                // Only an exact 200 counts as success; any other status, including other 2xx
                // codes, gets the api error event and a toast.
                if (response.code() == 200) {
                    track(Analytic.PREFERENCES, PageView.CONFIRMATION, null)
                    scope.launch(mainDispatcher) {
                        authenticationManager.displayLogin()
                    }
                    finish()
                } else {
                    track(Analytic.PREFERENCES, PageView.ERROR, "api error")
                    scope.launch(mainDispatcher) {
                        Toast.makeText(
                            context,
                            "There was a technical problem, please try again.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } catch (e: Throwable) {
                // Any Throwable lands here, including network failures and a year that toInt
                // cannot parse, all reported as a retrofit error.
                track(Analytic.PREFERENCES, PageView.ERROR, "retrofit error")
                scope.launch(mainDispatcher) {
                    Toast.makeText(
                        context,
                        "There was a technical problem, please try again.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Attaches the options to one dropdown and makes selection, click and text changes all re-run
     * validation.
     */
    private fun setDropdown(
        view: AutoCompleteTextView,
        items: Array<String>
    ) {
        val industryAdapter =
            ArrayAdapter(this, R.layout.registration_consent_item, items)
        // Apply the adapter to the dropdown
        with(view) {
            this.setAdapter(industryAdapter)
            // onNothingSelected also re-checks the button, so clearing a selection disables it.
            this.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                    updateNextButtonState()
                }

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    selectedView: View?,
                    position: Int,
                    id: Long
                ) {
                    updateNextButtonState()
                }
            }
            // A tap on a suggestion re-runs both checks at once.
            this.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ ->
                updateWarningState()
                updateNextButtonState()
            }
            // Catches edits that do not come through a list tap, such as typed or cleared text.
            addTextChangedListener(object : SimpleTextWatcher() {
                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    updateWarningState()
                    updateNextButtonState()
                }
            })
        }
    }

    /**
     * Sends one UI event with the category and action; error-message is added only when error is
     * non-null.
     */
    private fun track(category: String, action: String, error: String?) {
        val map = mutableMapOf(
            "formType" to "android.subscribe",
            "content.asset_type" to "subscribe",
            "productName" to (productName ?: ""),
            "offerId" to (offerId ?: "")
        )
        if (error != null) {
            map["error-message"] = error
        }
        scope.launch(mainDispatcher) {
            Spoor.track(UIEvent(category, action, map.flattenToNestedMap()))
        }
    }

    /**
     * Action names passed to track; INCLUDE_ACTION sends the value landing.
     */
    internal object PageView {
        const val CONFIRMATION = "confirmation"
        const val INCLUDE_ACTION = "landing"
        const val ERROR = "error"
        const val SUBMIT = "submit"
    }

    /**
     * Event categories: DEMOGRAPHICS covers the job step, PREFERENCES the consent step and save.
     */
    internal object Analytic {
        const val DEMOGRAPHICS = "demographics"
        const val PREFERENCES = "preferences"
    }

}
