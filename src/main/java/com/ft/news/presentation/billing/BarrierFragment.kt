/*
 * Shows a subscription barrier as a tabbed pager of trial, standard and premium plans. Prices,
 * offers and button states follow LiveData from a SubscriptionViewModel scoped to this fragment,
 * and choosing a plan starts a billing flow. onCreateView injects dependencies, inflates the
 * binding and runs startBarrierFlow, which creates the view model, registers observers on
 * viewLifecycleOwner and sends the first barrier, page and offer events. A tab position is turned
 * into a tab by getCurrentTab, and the mapping depends on the onepoundtrialoffer policy. The
 * mutable fields currentTabName, selectedOfferId and referrerName carry tab state between page
 * changes and the tracking calls. Each purchase click launches the flow, registers a billing error
 * observer for that SKU, and sends Spoor and AppsFlyer events.
 */
package com.ft.news.presentation.billing

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.ft.news.R
import com.ft.news.app.App
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.databinding.FragmentBarrierBinding
import com.ft.news.domain.authentication.AuthenticationManagerImpl
import com.ft.news.domain.billing.FtSubscriptionType
import com.ft.news.domain.billing.ResultOf
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdk
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdkEventBuilder
import com.ft.news.presentation.billing.model.BarrierTab
import com.ft.news.presentation.main.MainActivity
import com.ft.news.presentation.main.QaToolValueProvider
import com.ft.news.shared.dagger.AppScope
import com.ft.news.shared.misc.TypefaceSpan
import com.ft.news.util.extensions.flattenToNestedMap
import com.ft.news.util.extensions.setEnable
import com.ft.news.util.extensions.setGone
import com.ft.news.util.extensions.setVisible
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.UIEvent
import com.ft.spoor.client.event.ViewEvent
import com.google.android.material.tabs.TabLayout
import java.util.HashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * onDismiss notifies IabBarrierListener and then pops the back stack. The toolbar close button
 * does not pop the back stack; it calls viewModel.close() and notifies the activity.
 */
class BarrierFragment : Fragment(), DialogInterface.OnDismissListener {

    /**
     * Non-null only between onCreateView and onDestroyView. Code reads it through binding, which
     * throws outside that window.
     */
    private var _binding: FragmentBarrierBinding? = null

    internal val binding
        get() = requireNotNull(_binding) { "View binding can only be accessed while the view is in a valid state." }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var appsFlyerSdk: AppsFlyerSdk

    /**
     * Application-wide scope. handleSwitchBarrierListener launches the hiding of purchaseView on
     * it with mainDispatcher.
     */
    @Inject
    @AppScope
    lateinit var scope: CoroutineScope

    @Inject
    lateinit var authenticationManagerImpl: AuthenticationManagerImpl

    @MainDispatcher
    @Inject
    lateinit var mainDispatcher: CoroutineDispatcher

    @Inject
    lateinit var policyEngineHelper: PolicyEngineHelper

    // content origin sent with the tracking events
    var origin = "article"

    /**
     * Holds the name of the BarrierTab for the selected page. It is set in startBarrierFlow and on
     * every page change, and read by getSelectedOfferId and the subscribe page-view event.
     */
    private var currentTabName = ""
    /**
     * Derived from currentTabName, so it must be recomputed each time currentTabName changes.
     */
    private var selectedOfferId = ""
    /**
     * Empty until the first page change. After that it is "barrier_" plus the name of the tab
     * being left.
     */
    private var referrerName = ""

    /**
     * Null until initViewModel runs. Before that, every viewModel?.let in this class is skipped
     * silently.
     */
    private var viewModel: SubscriptionViewModel? = null

    @Inject lateinit var qaToolValueProvider: QaToolValueProvider

    override fun onStart() {
        super.onStart()
    }

    /**
     * Injection comes first because initViewModel needs viewModelFactory. The binding is inflated
     * before any handler touches views. The cast requires an attached activity whose application
     * is App. The view model outlives the view, so a recreated view can restore the tab the user
     * last chose.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (activity?.application as App)
            .appComponent
            .billingComponent()
            .create()
            .inject(this)
        prepareViewBinding(inflater, container)
        // Must come after prepareViewBinding, because startBarrierFlow and the handlers it calls
        // read binding throughout.
        startBarrierFlow()
        handleDismissListener()
        handleCloseButton()
        // Restores the tab only if the user changed tabs earlier. The !! requires selectedTab to
        // hold a value in that case.
        if (viewModel?.tabSelectionChanged?.value == true) {
            binding.tabs.getTabAt(viewModel?.selectedTab?.value!!)?.select()
        }
        return binding.root
    }

    /**
     * On Success(true), asks the view model for product details and the view type, and only then
     * starts watching the two error states. Success(false) does nothing. Failure shows the Play
     * Store dialog.
     */
    private fun handleBillingConnectionState() {
        viewModel?.let { it ->
            it.billingConnectionState.observe(viewLifecycleOwner) {
                when (it) {
                    is ResultOf.Success -> {
                        if (it.value) {
                            it.value.let {
                                it.let {
                                    viewModel?.showProductDetails()
                                    viewModel?.showBarrierViewType()
                                    handleProductDetailsErrorState()
                                    handlePurchasesErrorState()
                                }
                            }
                        }
                    }
                    is ResultOf.Failure -> {
                        billingApiServiceUnavailable()
                    }
                }
            }
        }
    }

    /**
     * Any true emission shows the Play Store error dialog; false is ignored. Observation only
     * starts after a successful billing connection.
     */
    private fun handleProductDetailsErrorState() {
        viewModel?.let { it ->
            it.productDetailsErrorState?.observe(viewLifecycleOwner) {
                if (it) {
                    billingApiServiceUnavailable()
                }
            }
        }
    }

    /**
     * Same handling as handleProductDetailsErrorState, applied to purchasesErrorState.
     */
    private fun handlePurchasesErrorState() {
        viewModel?.let { it ->
            it.purchasesErrorState?.observe(viewLifecycleOwner) {
                if (it) {
                    billingApiServiceUnavailable()
                }
            }
        }
    }

    private fun prepareViewBinding(inflater: LayoutInflater, container: ViewGroup?) {
        _binding = FragmentBarrierBinding.inflate(inflater, container, false)
    }

    /**
     * Order matters. initViewModel must run first, or each viewModel?.let below is skipped.
     * currentTabName is set from position 0 before getSelectedOfferId reads it, so the three
     * initial events all report tab 0 with its offer id.
     */
    private fun startBarrierFlow() {
        initViewModel()
        handleBillingConnectionState()
        syncSelectedTab()
        handleSwitchBarrierListener()
        enableButtonsWhenGetPricesBack()
        setTrialPromoText()
        setTrialTabVisibility()
        selectStandardIfSingleStandardAnnualOfferPresent()
        // Wraps the current labels of both already-subscribed buttons in underline markup.
        binding.includedIabFooterStandardLayout.alreadySubscribedButton.underlineText()
        binding.alreadySubscribedButtonPremium.underlineText()
        currentTabName = getCurrentTab(0).name
        selectedOfferId = getSelectedOfferId()
        trackBarrierViewEvent()
        trackPageViewEvent(0)
        trackOfferViewEvent()
    }

    /**
     * Records an alert event carrying the dialog title, then shows the dialog in the child
     * fragment manager.
     */
    private fun billingApiServiceUnavailable() {
        trackPlayStoreDialogEvent(getString(R.string.play_store_sign_in_or_update_required_title))
        PlayStoreErrorDialogFragment
            .newInstance(
                getString(R.string.play_store_sign_in_or_update_required_title),
                getString(R.string.play_store_sign_in_or_update_required_message),
                true
            )
            .show(childFragmentManager, "PlayStoreErrorDialogFragment")
    }

    /**
     * Removes the trial page view from the pager if it is still attached, then refreshes the
     * adapter. A second call finds nothing and does nothing. The trial tab itself is not removed
     * from tabs here.
     */
    private fun hideTrialTab() {
        val inActiveTrialPage = binding.pager.findViewById<ConstraintLayout>(R.id.trial_page)
        if (inActiveTrialPage != null) {
            binding.pager.removeView(inActiveTrialPage)
            binding.pager.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Inserts the trial tab at index 0 only when tab 0 does not already carry the trial label, so
     * repeated calls add no duplicate. The tab is selected only when the stored selected position
     * is 0.
     */
    private fun showTrialTab() {
        val tabName = resources.getString(R.string.fragment_barrier_trial)
        var trialTab = binding.tabs.getTabAt(0)
        if (tabName != trialTab?.text) {
            trialTab = binding.tabs.newTab().setText(tabName)
            binding.tabs.addTab(trialTab, 0)
        }

        if (viewModel?.selectedTab?.value == 0) {
            trialTab?.select()
        }

        binding.trialPage.setVisible(true)
    }

    /**
     * Pairs premiumMonthlyPrice with trialPrice. Each source update is combined with the other
     * source's current value, which stays null until that source has emitted.
     */
    private fun checkTrialOfferAvailability() {
        viewModel?.let { viewModel ->
            val mediatorLiveData =
                MediatorLiveData<Pair<String?, String?>>().also { mediator ->
                    mediator.addSource(viewModel.premiumMonthlyPrice) {
                        mediator.value =
                            it to viewModel.trialPrice.value
                    }
                    mediator.addSource(viewModel.trialPrice) {
                        mediator.value =
                            viewModel.premiumMonthlyPrice.value to it
                    }
                }

            mediatorLiveData.observe(viewLifecycleOwner) {
                // Examples: ("9.99", "--.--") hides the trial page, and ("9.99", "1.00") shows it.
                // A first value of "--.--" changes nothing. A null second value is not equal to
                // "--.--", so ("9.99", null) also shows the tab.
                if (it.first != "--.--" && it.second == "--.--") {
                    hideTrialTab()
                } else if (it.first != "--.--" && it.second != "--.--") {
                    showTrialTab()
                }
            }
        }
    }

    /**
     * Maps a pager position to a tab using the onepoundtrialoffer policy, which defaults to
     * "control" when the key is missing. With "variant", positions 0, 1 and 2 are Trial, Digital
     * and Premium. With "control", positions 0 and 1 are Digital and Premium. Any other position
     * or value, or having no policies on disk, gives Unknown.
     */
    private fun getCurrentTab(position: Int): BarrierTab {
        policyEngineHelper.optionalPoliciesFromDisk().let { policy ->
            if (policy.isPresent) {
                policy.get().optString("onepoundtrialoffer", "control").let { barrierVariant ->
                    return when {
                        "variant" == barrierVariant && position == 0 -> BarrierTab.Known.Trial
                        ("variant" == barrierVariant && position == 1) ||
                            ("control" == barrierVariant && position == 0) -> BarrierTab.Known.Digital
                        ("variant" == barrierVariant && position == 2) ||
                            ("control" == barrierVariant && position == 1) -> BarrierTab.Known.Premium
                        else -> BarrierTab.Unknown
                    }
                }
            }
            return BarrierTab.Unknown
        }
    }

    /**
     * Builds a new map on every call, so callers can add keys without affecting later events.
     * skuId is a single bracketed string listing four SKUs, not a list. origin is read at call
     * time.
     */
    private fun getBaseTrackingProperties(): HashMap<String, String> {
        return hashMapOf(
            "skuId" to "[ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14" +
                "," +
                "ft.com_2019rrp_p1y_premium_android_app_track_2019.02.14" +
                "," +
                "ft.com_p1m_standard_android_app_track_2019.02.14" +
                "," +
                "ft.com_p1y_standard_android_app_track_2019.02.14]",
            "opportunity.type" to "products",
            "opportunity.subtype" to "Android app",
            "barrierType" to "Android app",
            "content.asset_type" to "product",
            "origin" to origin,
            "type" to "products"
        )
    }

    /**
     * An Unknown tab leaves out the screen key. On the initial call from startBarrierFlow,
     * referrerName is still empty.
     */
    private fun trackPageViewEvent(position: Int) {
        val currentTab = getCurrentTab(position)
        val params = getBaseTrackingProperties()
        if (currentTab is BarrierTab.Known) {
            val name = when (currentTab) {
                BarrierTab.Known.Trial -> "barrier_trial"
                BarrierTab.Known.Digital -> "barrier_digital"
                BarrierTab.Known.Premium -> "barrier_premium"
            }
            params["screen"] = name
        }
        params["referrerType"] = "internal"
        params["referrerName"] = referrerName
        Spoor.track(ViewEvent("page", params.flattenToNestedMap()))
    }

    private fun trackBarrierViewEvent() {
        Spoor.track(ViewEvent("barrier", getBaseTrackingProperties().flattenToNestedMap()))
    }

    /**
     * Sent as a plain map without flattenToNestedMap, unlike the page and barrier events.
     */
    private fun trackPlayStoreDialogEvent(message: String) {
        val params = mutableMapOf("playStore" to message)
        Spoor.track(ViewEvent("alert", params))
    }

    /**
     * Only the names "digital", "premium" and "trial" map to an offer id. Any other currentTabName
     * gives "unknown".
     */
    private fun getSelectedOfferId(): String {
        return when (currentTabName) {
            "digital" -> "5d877fd5-d28d-0644-00c0-8f8fb3ca49e8"
            "premium" -> "ea044ee7-3b21-ac8e-4917-31ada025bc98"
            "trial" -> "41218b9e-c8ae-c934-43ad-71b13fcb4465"
            else -> "unknown"
        }
    }

    /**
     * Carries only offerId, taken from selectedOfferId at call time.
     */
    private fun getOfferViewTrackingParams(): HashMap<String, String> {
        return hashMapOf(
            "offerId" to selectedOfferId
        )
    }

    private fun trackOfferViewEvent() {
        Spoor.track(ViewEvent("offer", getOfferViewTrackingParams()))
    }

    /**
     * "control", and no policies on disk, hide the trial page at once (there is no trial tab for
     * it). Any other variant waits for prices.
     */
    private fun setTrialTabVisibility() {
        policyEngineHelper.optionalPoliciesFromDisk().let { policy ->
            if (policy.isPresent) {
                policy.get().optString("onepoundtrialoffer", "control").let { barrierVariant ->
                    if ("control" == barrierVariant) {
                        hideTrialTab()
                    } else {
                        checkTrialOfferAvailability()
                    }
                }
            } else {
                hideTrialTab()
            }
        }
    }

    /**
     * AuthenticateCta and LoginCta hide purchaseView through a coroutine on the app scope and main
     * dispatcher. They then call signup or login at once, without waiting for that coroutine.
     * PurchaseCta shows the view directly. Any other value throws IllegalStateException inside the
     * observer.
     */
    private fun handleSwitchBarrierListener() {
        viewModel?.let { viewModel ->
            viewModel.switchBarrierViewListener.observe(
                viewLifecycleOwner
            ) { viewType ->
                when (viewType) {
                    BarrierViewType.AuthenticateCta -> {
                        scope.launch(mainDispatcher) {
                            binding.purchaseView.setGone()
                        }
                        viewModel.signup()
                    }

                    BarrierViewType.PurchaseCta -> {
                        binding.purchaseView.setVisible()
                    }

                    BarrierViewType.LoginCta -> {
                        scope.launch(mainDispatcher) {
                            binding.purchaseView.setGone()
                        }
                        viewModel.login()
                    }

                    else -> {
                        throw IllegalStateException("Unknown View Type: it must be one of Authenticate or Purchase")
                    }
                }
            }
        }
    }

    /**
     * Pops the activity's back stack on true, but only while its state is not saved, because
     * popBackStack after state is saved throws. The !! requires an attached activity.
     */
    private fun handleDismissListener() {
        viewModel?.let { it ->
            it.dismissListener?.observe(
                viewLifecycleOwner
            ) {
                if (it) {
                    if (!activity?.supportFragmentManager?.isStateSaved!!) {
                        activity?.supportFragmentManager?.popBackStack()
                    }
                }
            }
        }
    }

    /**
     * Asks the view model to close and tells the activity, if it implements IabBarrierListener.
     * Popping the back stack is left to the dismiss observer.
     */
    private fun handleCloseButton() {
        binding.toolbar.setNavigationOnClickListener {
            viewModel?.close()
            (activity as? IabBarrierListener)?.iabBarrierDismissed()
        }
    }

    /**
     * The view model is scoped to this fragment rather than to its view, so the same instance and
     * its LiveData values survive view recreation. bindPaywallViews runs immediately, before the
     * other observers in startBarrierFlow are registered.
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(
            this, // fragment that this part of ui is in
            viewModelFactory
        )[SubscriptionViewModel::class.java]
        bindPaywallViews()
    }

    /**
     * Returns early when there is no view model. The same subscriber-action binding is applied to
     * the trial, premium and standard footers, then each offer section subscribes to its own
     * LiveData.
     */
    private fun bindPaywallViews() {
        val viewModel = viewModel ?: return
        bindSubscriberActions(
            binding.trialAlreadySubscribedText,
            binding.trialAlreadySubscribedButton,
            binding.subscriptionFinderText,
            binding.subscriptionFinderButton
        )
        bindSubscriberActions(
            binding.alreadySubscribedTextPremium,
            binding.alreadySubscribedButtonPremium,
            binding.subscriptionFinderTextPremium,
            binding.subscriptionFinderButtonPremium
        )
        bindSubscriberActions(
            binding.includedIabFooterStandardLayout.alreadySubscribedText,
            binding.includedIabFooterStandardLayout.alreadySubscribedButton,
            binding.includedIabFooterStandardLayout.subscriptionFinderText,
            binding.includedIabFooterStandardLayout.subscriptionFinderButton
        )

        binding.trialButton.setOnClickListener { onTrialPremiumMonthlyClicked() }
        binding.cancelTrialTermsButton.setOnClickListener { onTermsClicked() }
        binding.premiumMonthButton.setOnClickListener { onPremiumMonthlyClicked() }
        binding.premiumYearButton.setOnClickListener { onPremiumYearlyClicked() }

        bindTrialOffer(viewModel)
        bindStandardNoOffer(viewModel)
        bindSingleStandardAnnualOffer(viewModel)
        bindKeystoneCampaignOffer(viewModel)
        bindPremiumOffer(viewModel)
    }

    /**
     * Text and visibility are read once, at bind time, from the login state and QA tool values. A
     * later login does not update them until the view is rebuilt.
     */
    private fun bindSubscriberActions(
        alreadySubscribedTextView: TextView,
        alreadySubscribedButton: View,
        subscriptionFinderTextView: TextView,
        subscriptionFinderButton: View
    ) {
        alreadySubscribedTextView.text = alreadySubscribedText()
        alreadySubscribedButton.visibility = signInVisible()
        alreadySubscribedButton.setOnClickListener { onLoginClicked() }
        val subscriptionFinderVisibility = subscriptionFinderVisible()
        subscriptionFinderTextView.text = subscriptionFinderText()
        subscriptionFinderTextView.visibility = subscriptionFinderVisibility
        subscriptionFinderButton.visibility = subscriptionFinderVisibility
        subscriptionFinderButton.setOnClickListener { onSubscriptionFinderClicked() }
    }

    /**
     * The auto-renew message is rebuilt from every afterTrialPrice value.
     */
    private fun bindTrialOffer(viewModel: SubscriptionViewModel) {
        bindText(viewModel.trialPrice, binding.priceTrial)
        bindText(viewModel.afterTrialPrice, binding.trialPremiumMonthPrice)
        bindCurrent(viewModel.afterTrialPrice) { price ->
            binding.cancelTrialMessage1.text = getString(R.string.fragment_barrier_cancel_trial_auto_renew, price)
        }
    }

    /**
     * Shadows the fragment's binding with the no-offer include, so from here on binding refers to
     * that layout.
     */
    private fun bindStandardNoOffer(viewModel: SubscriptionViewModel) {
        val binding = binding.includedIabNoOfferLayout

        // the no-offer layout is shown only when both standard plans have no offer
        fun updateVisibility() {
            // A null state counts as false, so the layout stays gone until both states have
            // emitted true.
            binding.root.setVisibleIf(
                viewModel.noOfferStandardMonthlyState.value == true && viewModel.noOfferStandardYearlyState.value == true
            )
        }

        // A change to either state re-evaluates both, so the order in which they arrive does not
        // matter.
        bindCurrent(viewModel.noOfferStandardMonthlyState) { updateVisibility() }
        bindCurrent(viewModel.noOfferStandardYearlyState) { updateVisibility() }
        bindText(viewModel.standardMonthlyPrice, binding.standardMonthPrice)
        bindText(viewModel.standardYearlyPrice, binding.standardYearPrice)
        binding.standardMonthlyButton.setOnClickListener { onStandardMonthlyClicked() }
        binding.standardYearlyButton.setOnClickListener { onStandardYearlyClicked() }
    }

    /**
     * Each findViewById lookup uses !!, so the include must contain every one of these ids or the
     * binding throws a NullPointerException.
     */
    private fun bindSingleStandardAnnualOffer(viewModel: SubscriptionViewModel) {
        val binding = binding.includedIabSingleStandardAnnualOfferLayout
        val root = binding.root
        bindCurrent(viewModel.singleStandardAnnualOfferPresent) { singleStandardAnnualOfferPresent ->
            root.setVisibleIf(singleStandardAnnualOfferPresent)
            applyStandardBulletLeadForAnnualOffer(singleStandardAnnualOfferPresent)
        }
        bindText(viewModel.standardMonthlyPrice, binding.singleStandardAnnualOfferMonthlyPrice)
        bindText(
            viewModel.singleStandardAnnualOfferNormalPrice,
            root.findViewById(R.id.single_standard_annual_offer__standard_yearly__normal_price)!!
        )
        bindText(
            viewModel.singleStandardAnnualOfferReducedPrice,
            root.findViewById(R.id.single_standard_annual_offer__standard_yearly__reduced_price)!!
        )
        bindCurrent(viewModel.singleStandardAnnualOfferPerc) { perc ->
            root.findViewById<ExpiryDateTextView>(R.id.single_standard_annual_offer__standard_yearly__message)!!
                .setSaving(perc.toString())
        }
        binding.singleStandardAnnualOfferMonthlyButton.setOnClickListener { onStandardMonthlyOfferClicked() }
        root.findViewById<View>(R.id.single_standard_annual_offer__standard_yearly__button)!!
            .setOnClickListener { onStandardYearlyOfferClicked() }
    }

    /**
     * Applies the annual offer lead to the standard bullet points when the
     * single standard annual offer is present.
     */
    private fun applyStandardBulletLeadForAnnualOffer(isAnnualOfferPresent: Boolean) {
        val lead = binding.includedIabBulletPointsStandardLayout.lead
        // A false value leaves the lead as it was; nothing here reverts a lead that was applied
        // earlier.
        if (isAnnualOfferPresent) {
            lead.applyAnnualOfferLead(requireContext())
        }
    }

    /**
     * standardIabBulletPoints must be read before binding is shadowed by the keystone include.
     * Otherwise binding would refer to the include, not the fragment layout.
     */
    private fun bindKeystoneCampaignOffer(viewModel: SubscriptionViewModel) {
        val standardIabBulletPoints = binding.includedIabBulletPointsStandardLayout
        val binding = binding.includedIabKcOfferLayout
        val root = binding.root
        // Point four of the standard bullets is hidden exactly while the keystone campaign section
        // is shown.
        bindCurrent(viewModel.keystoneCampaignPresent) { keystoneCampaignPresent ->
            root.setVisibleIf(keystoneCampaignPresent)
            standardIabBulletPoints.pointFourBullet.setVisibleIf(!keystoneCampaignPresent)
            standardIabBulletPoints.pointFour.setVisibleIf(!keystoneCampaignPresent)
        }
        // The displayed percentage comes from LiveData, while the three campaign buttons pass the
        // fixed values 10, 25 and 40 to the billing flow.
        bindCurrent(viewModel.standardMonthlyKeystoneCampaignOffer10Perc) { perc ->
            root
                .findViewById<TextView>(R.id.standard_monthly_kc_offer_10_save_perc)!!
                .text = getString(
                R.string.fragment_barrier_save_percentage,
                perc
            )
        }
        bindText(
            viewModel.standardMonthlyKeystoneCampaignOffer10NormalPrice,
            root.findViewById(R.id.standard_monthly_kc_offer_10_normal_price)!!
        )
        bindText(
            viewModel.standardMonthlyKeystoneCampaignOffer10ReducedPrice,
            root.findViewById(R.id.standard_monthly_kc_offer_10_reduced_price)!!
        )
        bindCurrent(viewModel.standardMonthlyKeystoneCampaignOffer25Perc) { perc ->
            root
                .findViewById<TextView>(R.id.standard_monthly_kc_offer_25_save_perc)!!
                .text = getString(
                R.string.fragment_barrier_save_percentage,
                perc
            )
        }
        bindText(
            viewModel.standardMonthlyKeystoneCampaignOffer25NormalPrice,
            root.findViewById(R.id.standard_monthly_kc_offer_25_normal_price)!!
        )
        bindText(
            viewModel.standardMonthlyKeystoneCampaignOffer25ReducedPrice,
            root.findViewById(R.id.standard_monthly_kc_offer_25_reduced_price)!!
        )
        bindCurrent(viewModel.standardYearlyKeystoneCampaignOffer40Perc) { perc ->
            root
                .findViewById<TextView>(R.id.standard_yearly_kc_offer_40_save_perc)!!
                .text = getString(
                R.string.fragment_barrier_save_percentage,
                perc
            )
        }
        bindText(
            viewModel.standardYearlyKeystoneCampaignOffer40NormalPrice,
            root.findViewById(R.id.standard_yearly_kc_offer_40_normal_price)!!
        )
        bindText(
            viewModel.standardYearlyKeystoneCampaignOffer40ReducedPrice,
            root.findViewById(R.id.standard_yearly_kc_offer_40_reduced_price)!!
        )

        // Each button calls the generic standard handler with isKeystoneCampaign true and its
        // fixed value.
        root
            .findViewById<View>(R.id.standard_monthly_kc_offer_10_button)!!
            .setOnClickListener { onStandardMonthlyKC10OfferClicked() }
        root
            .findViewById<View>(R.id.standard_monthly_kc_offer_25_button)!!
            .setOnClickListener { onStandardMonthlyKC25OfferClicked() }
        root
            .findViewById<View>(R.id.standard_yearly_kc_offer_40_button)!!
            .setOnClickListener { onStandardYearlyKCOfferClicked() }
    }

    /**
     * Binds price text only; the premium buttons are wired in bindPaywallViews and enabled in
     * enableButtonsWhenGetPricesBack.
     */
    private fun bindPremiumOffer(viewModel: SubscriptionViewModel) {
        bindText(viewModel.premiumMonthlyPrice, binding.premiumMonthPrice)
        bindText(viewModel.premiumYearlyPrice, binding.premiumYearPrice)
    }

    /**
     * Method to simplify usage of
     * [androidx.lifecycle.LiveData.observe], without managing
     * multiple [androidx.lifecycle.Observer] instances.
     */
    private fun <T : Any> bindCurrent(liveData: LiveData<T>, observedValue: (T) -> Unit) {
        // Bound to viewLifecycleOwner, so observers are removed when the view is destroyed and
        // registered afresh on the next onCreateView.
        liveData.observe(viewLifecycleOwner) { observedValue(it) }
    }

    /**
     * Short-hand for [androidx.lifecycle.LiveData.observe] usage with
     * a single [TextView] which text will be overridden constantly.
     */
    private fun bindText(liveData: LiveData<String>, textView: TextView) {
        bindCurrent(liveData) { text -> textView.text = text }
    }

    private fun View.setVisibleIf(value: Boolean) {
        if (value) setVisible() else setGone()
    }

    /**
     * Buttons are only ever enabled here, once a price differs from "--.--"; nothing disables them
     * again. Both standard price observers enable the single-annual-offer monthly button.
     */
    private fun enableButtonsWhenGetPricesBack() {
        viewModel?.let { it ->
            it.standardMonthlyPrice.observe(viewLifecycleOwner) {
                if (it != "--.--") {
                    binding.includedIabNoOfferLayout.standardMonthlyButton.setEnable()
                    binding.includedIabSingleStandardAnnualOfferLayout.singleStandardAnnualOfferMonthlyButton.setEnable()
                }
            }
            it.standardYearlyPrice.observe(viewLifecycleOwner) {
                if (it != "--.--") {
                    binding.includedIabNoOfferLayout.standardYearlyButton.setEnable()
                    binding.includedIabSingleStandardAnnualOfferLayout.singleStandardAnnualOfferMonthlyButton.setEnable()
                }
            }
            it.premiumMonthlyPrice.observe(viewLifecycleOwner) {
                if (it != "--.--") {
                    binding.premiumMonthButton.setEnable()
                }
            }
            it.trialPrice.observe(viewLifecycleOwner) {
                if (it != "--.--") {
                    binding.trialButton.setEnable()
                }
            }
            it.premiumYearlyPrice.observe(viewLifecycleOwner) {
                if (it != "--.--") {
                    binding.premiumYearButton.setEnable()
                }
            }
        }
    }

    /**
     * Links tabs and pager in both directions. The tab listener moves the pager. The page listener
     * selects the matching tab, stores the position in the view model and sends the tracking
     * events.
     */
    private fun syncSelectedTab() {
        val viewPagerOnTabSelectedListener = TabLayout.ViewPagerOnTabSelectedListener(binding.pager)

        binding.tabs.addOnTabSelectedListener(viewPagerOnTabSelectedListener)
        binding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.tabs.getTabAt(position)?.select()

                // postValue is applied later on the main thread, so reading selectedTab.value
                // right after this line still returns the previous position.
                viewModel?.selectedTab?.postValue(position)
                viewModel?.tabSelectionChanged?.postValue(true)

                // referrerName must be built before currentTabName is updated, so that it names
                // the tab being left. Example under "control": moving from position 0 to 1 sets
                // referrerName to "barrier_" plus Digital's name, then sets currentTabName to
                // Premium's name.
                referrerName = "barrier_$currentTabName"
                currentTabName = getCurrentTab(position).name
                selectedOfferId = getSelectedOfferId()
                trackOfferViewEvent()
                trackPageViewEvent(position)
                trackBarrierViewEvent()
            }
        })
        binding.tabs.getTabAt(0)?.select() // initial
        viewModel?.selectedTab?.postValue(0)
    }

    /**
     * Wraps the current text in underline tags and parses the result as HTML, so any markup
     * characters already in the text are interpreted too.
     */
    private fun TextView.underlineText() {
        setText(HtmlCompat.fromHtml("<u>${this.text}</u>", 0))
    }

    /**
     * The span range 41 to 58 is tied to this exact promo sentence. Changing the sentence requires
     * recomputing both offsets in both setSpan calls.
     */
    private fun setTrialPromoText() {
        val promo = "Try full digital access and see why over 1 million readers subscribe to the FT"
        val span = SpannableStringBuilder(promo)
        // highlights "1 million readers"
        span.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireActivity(), R.color.color_accent_base)),
            41,
            58,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        span.setSpan(
            TypefaceSpan(requireActivity(), "Metric-Semibold"),
            41,
            58,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )

        binding.promoTrial.text = span
    }

    /**
     * When the single annual offer is present and three tabs exist, selects tab 1, but only while
     * tabSelectionChanged is false. A null value does not equal false, so in that case nothing is
     * selected.
     */
    private fun selectStandardIfSingleStandardAnnualOfferPresent() {
        viewModel?.let { it ->
            it.singleStandardAnnualOfferPresent?.observe(viewLifecycleOwner) {
                if (it && binding.tabs.tabCount == 3) {
                    if (viewModel?.tabSelectionChanged?.value == false) {
                        binding.tabs.getTabAt(1)?.select()
                        viewModel?.selectedTab?.postValue(1)
                    }
                }
            }
        }
    }

    /**
     * Shared by the standard monthly buttons. It launches the flow without a trial and registers
     * the error observer for this SKU. It then tracks the click and, if a price is loaded, the
     * package selection. value is 0 except for the keystone buttons, which pass 10 or 25.
     */
    private fun onGenericStandardMonthlyClicked(isKeystoneCampaign: Boolean, value: Int = 0) {
        viewModel?.launchBillingFlow(requireActivity(), "ft.com_p1m_standard_android_app_track_2019.02.14", false, isKeystoneCampaign, value)
        checkBillingFlowError("ft.com_p1m_standard_android_app_track_2019.02.14", false)
        trackSubscribeClick("ft.com_p1m_standard_android_app_track_2019.02.14")
        viewModel?.standardMonthlyPrice?.value?.let { trackSelectPackageEvent(it) }
    }

    /**
     * Yearly counterpart of onGenericStandardMonthlyClicked. The keystone yearly button passes 40
     * as value.
     */
    private fun onGenericStandardYearlyClicked(isKeystoneCampaign: Boolean, value: Int = 0) {
        viewModel?.launchBillingFlow(requireActivity(), "ft.com_p1y_standard_android_app_track_2019.02.14", false, isKeystoneCampaign, value)
        checkBillingFlowError("ft.com_p1y_standard_android_app_track_2019.02.14", false)
        trackSubscribeClick("ft.com_p1y_standard_android_app_track_2019.02.14")
        viewModel?.standardYearlyPrice?.value?.let { trackSelectPackageEvent(it) }
    }

    fun onStandardMonthlyClicked() = onGenericStandardMonthlyClicked(false)

    fun onStandardYearlyClicked() = onGenericStandardYearlyClicked(false)

    /**
     * Follows the same steps as the generic standard handlers, using the premium monthly SKU and
     * no keystone value.
     */
    fun onPremiumMonthlyClicked() {
        viewModel?.launchBillingFlow(requireActivity(), "ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14", false, false, 0)
        checkBillingFlowError("ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14", false)
        trackSubscribeClick("ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14")
        viewModel?.premiumMonthlyPrice?.value?.let { trackSelectPackageEvent(it) }
    }

    fun onPremiumYearlyClicked() {
        viewModel?.launchBillingFlow(requireActivity(), "ft.com_2019rrp_p1y_premium_android_app_track_2019.02.14", false, false, 0)
        checkBillingFlowError("ft.com_2019rrp_p1y_premium_android_app_track_2019.02.14", false)
        trackSubscribeClick("ft.com_2019rrp_p1y_premium_android_app_track_2019.02.14")
        viewModel?.premiumYearlyPrice?.value?.let { trackSelectPackageEvent(it) }
    }

    /**
     * Makes the same call as onStandardMonthlyClicked; the single-annual-offer layout's monthly
     * button uses it.
     */
    fun onStandardMonthlyOfferClicked() = onGenericStandardMonthlyClicked(false)

    fun onStandardYearlyOfferClicked() = onGenericStandardYearlyClicked(false)

    fun onStandardMonthlyKC10OfferClicked() = onGenericStandardMonthlyClicked(true, 10)

    fun onStandardMonthlyKC25OfferClicked() = onGenericStandardMonthlyClicked(true, 25)

    fun onStandardYearlyKCOfferClicked() = onGenericStandardYearlyClicked(true, 40)

    /**
     * Uses the premium monthly SKU with the trial flag set to true. AppsFlyer receives trialPrice
     * rather than premiumMonthlyPrice. The Spoor click event is still "premium-monthly-subscribe".
     */
    fun onTrialPremiumMonthlyClicked() {
        viewModel?.launchBillingFlow(requireActivity(), "ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14", true, false, 0)
        checkBillingFlowError("ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14", true)
        trackSubscribeClick("ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14")
        viewModel?.trialPrice?.value?.let { trackSelectPackageEvent(it) }
    }

    /**
     * Registers an observer on billingFlowCompleted in place of the previous click's. On a Failure
     * it reports the SKU and trial flag of the click that registered it.
     */
    private fun checkBillingFlowError(subscriptionType: String, isTrialOffer: Boolean) {
        viewModel?.let {
            // removeObservers removes every observer this view owner has on billingFlowCompleted,
            // not only one added earlier by this method.
            it.billingFlowCompleted.removeObservers(viewLifecycleOwner)
            it.billingFlowCompleted?.observe(viewLifecycleOwner) {
                when (it) {
                    is ResultOf.Success -> Unit
                    is ResultOf.Failure -> subscriptionDisconnectedError(it.message, subscriptionType, isTrialOffer)
                }
            }
        }
    }

    /**
     * Tracks the error first, then shows the dialog in the child fragment manager.
     */
    private fun subscriptionDisconnectedError(error: String?, subscription: String, trial: Boolean?) {
        trackSubscriptionDisconnectedError(error, subscription, trial)
        SubscriptionErrorDialogFragment
            .newInstance()
            .show(childFragmentManager, "SubscriptionErrorDialogFragment")
    }

    /**
     * A null error becomes an empty string, and a null trial becomes the text "null". For example,
     * (null, standard monthly SKU, true) sends "", that SKU and "true".
     */
    private fun trackSubscriptionDisconnectedError(error: String?, subscription: String, trial: Boolean?) {
        val params = mutableMapOf(
            "subscriptionDisconnectedError" to error.orEmpty(),
            "subscriptionType" to subscription,
            "trial" to trial.toString()
        )
        Spoor.track(ViewEvent("subscription-button-disconnected-error", params))
    }

    fun onLoginClicked() {
        viewModel?.login()
    }

    /**
     * Starts MainActivity with the SUBSCRIPTION_FINDER_LINK action and leaves the rest to how
     * MainActivity handles that action.
     */
    fun onSubscriptionFinderClicked() {
        val intent = Intent(requireContext(), MainActivity::class.java)
        intent.action = "SUBSCRIPTION_FINDER_LINK"
        startActivity(intent)
    }

    /**
     * Returns VISIBLE only when policies are present and the QA tool gives a
     * subscriptionfinderendpoint value other than the empty string. Otherwise it returns GONE.
     */
    fun subscriptionFinderVisible(): Int = if (qaToolValueProvider.arePoliciesPresent() &&
        qaToolValueProvider.getValueFromQaTool(
            "subscriptionfinderendpoint"
        ) != ""
    ) {
        View.VISIBLE
    } else {
        View.GONE
    }

    /**
     * Hides sign-in for a logged-in user. The state is read once per call from
     * bindSubscriberActions.
     */
    fun signInVisible(): Int = if (authenticationManagerImpl.isUserLoggedIn()) {
        View.GONE
    } else {
        View.VISIBLE
    }

    fun alreadySubscribedText(): String {
        return if (authenticationManagerImpl.isUserLoggedIn()) resources.getString(R.string.signed_in_as_reg_user)
        else resources.getString(R.string.already_a_subscriber)
    }

    fun subscriptionFinderText(): String {
        return resources.getString(R.string.check_if_you_can_get)
    }

    fun onTermsClicked() {
        val intent = Intent(requireContext(), MainActivity::class.java)
        intent.action = "TERMS_AND_CONDITIONS_LINK"
        startActivity(intent)
    }

    /**
     * Maps the SKU to an event name; unknown SKUs give "unknown-subscribe". The product is chosen
     * by substring: any SKU containing "standard" gets the standard name, and every other SKU gets
     * the premium one. Example: the standard yearly SKU yields "standard-annual-subscribe" with
     * the standard product name.
     */
    private fun trackSubscribeClick(@FtSubscriptionType type: String) {
        val eventName = when (type) {
            "ft.com_p1m_standard_android_app_track_2019.02.14" -> "standard-monthly-subscribe"
            "ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14" -> "premium-monthly-subscribe"
            "ft.com_p1y_standard_android_app_track_2019.02.14" -> "standard-annual-subscribe"
            "ft.com_2019rrp_p1y_premium_android_app_track_2019.02.14" -> "premium-annual-subscribe"
            else -> "unknown-subscribe"
        }
        val params = mapOf(
            "domPathTokens" to listOf(
                mapOf("data-trackable" to eventName, "skuId" to type)
            )
        )
        // The click event is followed by a page view and a signup landing event, and both of those
        // carry the current selectedOfferId.
        Spoor.track(UIEvent("cta", "click", params))
        val product = if (type.contains("standard")) "Standard FT.com" else "Premium FT.com"
        trackSubscribeClickPageView(product)
        trackSubscribeClickSignupLanding(product)
    }

    /**
     * Sends the price string exactly as shown on the barrier, without parsing it.
     */
    private fun trackSelectPackageEvent(value: String) {
        appsFlyerSdk.track(
            AppsFlyerSdkEventBuilder()
                .setCategory("select_package")
                .setParameters(mapOf("price" to value, "af_content_type" to "article"))
                .build()
        )
    }

    /**
     * referrerName here is built from the current tab. The referrerName field, by contrast, names
     * the previous tab.
     */
    private fun trackSubscribeClickPageView(product: String) {
        val params = mutableMapOf(
            "content.asset_type" to "subscribe",
            "productName" to product,
            "screen" to "purchase_page",
            "referrerType" to "internal",
            "referrerName" to ("barrier_$currentTabName"),
            "offerId" to selectedOfferId
        )
        Spoor.track(ViewEvent("page", params.flattenToNestedMap()))
    }

    private fun trackSubscribeClickSignupLanding(product: String) {
        val params = mutableMapOf(
            "content.asset_type" to "subscribe",
            "formType" to "android.subscribe",
            "offerId" to selectedOfferId,
            "productName" to product
        )
        Spoor.track(UIEvent("signup", "landing", params.flattenToNestedMap()))
    }

    /**
     * Clearing _binding after super makes any later binding access throw instead of touching
     * destroyed views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Notifies the activity first, then pops the back stack unless state is saved. The !! requires
     * an attached activity.
     */
    override fun onDismiss(dialog: DialogInterface) {
        (activity as? IabBarrierListener)?.iabBarrierDismissed()
        if (!activity?.supportFragmentManager?.isStateSaved!!) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }
}
