/*
 * Shows an upgrade paywall with two pager tabs, loads prices from a view model, starts a
 * subscription upgrade when a price button is tapped, and reports views and clicks to the Spoor
 * tracking client and to appsFlyerSdk. onCreateView injects dependencies, inflates the binding and
 * runs startBarrierFlow, which creates the view model and registers LiveData observers tied to
 * viewLifecycleOwner. Those observers need the view model and the binding to exist first. A
 * successful billing connection triggers product loading and registers the error observers, and
 * each failure path opens a Play Store error dialog. Tab and pager selection are kept in step, and
 * every tracking call reads the shared state of current tab name, referrer and offer id.
 */
package com.ft.news.presentation.billing

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.ft.news.R
import com.ft.news.app.App
import com.ft.news.data.dagger.qualifier.MainDispatcher
import com.ft.news.databinding.FragmentBarrierUpgradeBinding
import com.ft.news.domain.billing.FtSubscriptionType
import com.ft.news.domain.billing.ResultOf
import com.ft.news.domain.policyengine.PolicyEngineHelper
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdk
import com.ft.news.presentation.appsflyersdk.AppsFlyerSdkEventBuilder
import com.ft.news.presentation.billing.model.BarrierTab
import com.ft.news.presentation.main.MainActivity
import com.ft.news.shared.dagger.AppScope
import com.ft.news.util.extensions.flattenToNestedMap
import com.ft.news.util.extensions.setEnable
import com.ft.news.util.extensions.setVisible
import com.ft.spoor.client.Spoor
import com.ft.spoor.client.event.UIEvent
import com.ft.spoor.client.event.ViewEvent
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * Also acts as the dismiss callback for the dialogs it shows, so closing one of them closes the
 * whole barrier.
 */
class UpgradeBarrierFragment : Fragment(), DialogInterface.OnDismissListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    @MainDispatcher
    lateinit var mainDispatcher: CoroutineDispatcher

    @Inject
    lateinit var appsFlyerSdk: AppsFlyerSdk

    /**
     * Copied into every base tracking map, so a caller must set it before onCreateView for the
     * first barrier and page events to carry it.
     */
    var origin = "article"

    private var viewModel: UpgradeSubscriptionViewModel? = null
    /**
     * Holds a value only between onCreateView and onDestroyView. The binding getter throws
     * IllegalArgumentException outside that window.
     */
    private var bindingNullable: FragmentBarrierUpgradeBinding? = null
    private val binding
        get() = requireNotNull(bindingNullable) {
            "View binding can only be accessed while the view is in a valid state."
        }

    @Inject
    @AppScope
    lateinit var scope: CoroutineScope

    @Inject
    lateinit var policyEngineHelper: PolicyEngineHelper
    /**
     * Shared tracking state: onPageSelected rewrites it, and getSelectedOfferId and the click
     * events read it. referrerName stays empty until the first page change, so the initial page
     * view reports an empty referrer.
     */
    private var currentTabName = ""
    private var selectedOfferId = ""
    private var referrerName = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        (activity?.application as App).appComponent
            .upgradeBillingComponent()
            .create().inject(this)
        // The binding must exist before startBarrierFlow, which reads pager, tabs and the included
        // tab layout through it.
        prepareViewBinding(inflater, container)
        startBarrierFlow()

        // Both handlers run after startBarrierFlow because they rely on the view model that
        // initViewModel creates, and handleDismissListener does nothing while it is null.
        handleDismissListener()
        handleCloseButton()

        return binding.root
    }

    private fun handleBillingConnectionState() {
        viewModel?.let { vm ->
            vm.billingConnectionState.observe(viewLifecycleOwner) { billingConnectionState ->
                when (billingConnectionState) {
                    is ResultOf.Success ->
                        if (billingConnectionState.value) {
                            vm.showProductDetails()
                            vm.showBarrierViewType()
                            handleProductDetailsErrorState()
                            handlePurchasesErrorState()
                        }
                    is ResultOf.Failure -> billingApiServiceUnavailable()
                }
            }
        }
    }

    private fun handleProductDetailsErrorState() {
        viewModel?.let { vm ->
            vm.productDetailsErrorState?.observe(viewLifecycleOwner) { errorState ->
                if (errorState) billingApiServiceUnavailable()
            }
        }
    }

    private fun handlePurchasesErrorState() {
        viewModel?.let { vm ->
            vm.purchasesErrorState?.observe(viewLifecycleOwner) { errorState ->
                if (errorState) billingApiServiceUnavailable()
            }
        }
    }

    private fun prepareViewBinding(inflater: LayoutInflater, container: ViewGroup?) {
        bindingNullable = FragmentBarrierUpgradeBinding.inflate(inflater, container, false)
    }

    private fun startBarrierFlow() {
        initViewModel()
        handleBillingConnectionState()
        syncSelectedTab()
        handleSwitchBarrierListener()
        enableButtonsWhenGetPricesBack()
        // Setting the page is deferred to the pager's message queue. For that reason the tab name
        // below is derived from position 1 directly rather than read back from the pager.
        binding.pager.post {
            binding.pager.currentItem = 1
        }
        currentTabName = getCurrentTab(1).name
        selectedOfferId = getSelectedOfferId()
        trackBarrierViewEvent()
        trackPageViewEvent(1)
    }

    /**
     * Logs an alert event with the dialog title first, then shows the dialog in the child fragment
     * manager under a fixed tag.
     */
    private fun billingApiServiceUnavailable() {
        val title = getString(R.string.play_store_sign_in_or_update_required_title)
        trackPlayStoreDialogEvent(title)
        val title1 = getString(R.string.play_store_sign_in_or_update_required_title)
        val message = getString(R.string.play_store_sign_in_or_update_required_message)
        PlayStoreErrorDialogFragment.newInstance(
            title1, message, true
        ).show(childFragmentManager, "PlayStoreErrorDialogFragment")
    }

    /**
     * Maps a pager position to its tab: 0 is Digital and 1 is Premium. Any other position, such as
     * 2, gives Unknown.
     */
    private fun getCurrentTab(position: Int): BarrierTab = when (position) {
        0 -> BarrierTab.Known.Digital
        1 -> BarrierTab.Known.Premium
        else -> BarrierTab.Unknown
    }

    /**
     * Builds a new map on each call, so callers can add keys without affecting other events. skuId
     * is a single bracketed string listing four SKUs, not a list.
     */
    private fun getBaseTrackingProperties(): HashMap<String, String> {
        return hashMapOf(
            "skuId" to "[ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14,ft.com_2019rrp_p1y_premium_android_app_track_2019.02.14,ft.com_p1m_standard_android_app_track_2019.02.14,ft.com_p1y_standard_android_app_track_2019.02.14]",
            "opportunity.type" to "products",
            "opportunity.subtype" to "Android app",
            "barrierType" to "Android app",
            "content.asset_type" to "product",
            "origin" to origin,
            "type" to "products",
            "upgrade" to "true"
        )
    }

    private fun trackPageViewEvent(position: Int) {
        val tab = getCurrentTab(position)
        val properties: HashMap<String, String> = getBaseTrackingProperties()
        // Only known tabs get a screen key. The inner when has to list Trial because it is an
        // exhaustive expression, even though getCurrentTab never returns Trial.
        if (tab is BarrierTab.Known) {
            properties["screen"] = when (tab) {
                BarrierTab.Known.Trial -> "barrier_trial"
                BarrierTab.Known.Digital -> "barrier_digital"
                BarrierTab.Known.Premium -> "barrier_premium"
            }
        }
        properties["referrerType"] = "internal"
        properties["referrerName"] = referrerName
        Spoor.track(ViewEvent("page", properties.flattenToNestedMap()))
    }

    private fun trackBarrierViewEvent() {
        val properties = getBaseTrackingProperties()
        Spoor.track(ViewEvent("barrier", properties.flattenToNestedMap()))
    }

    private fun trackPlayStoreDialogEvent(title: String) {
        val properties = mutableMapOf("playStore" to title, "upgrade" to "true")
        Spoor.track(ViewEvent("alert", properties))
    }

    /**
     * Depends on currentTabName, so it must run after that field is updated. Any name other than
     * the two matched ones yields "unknown".
     */
    private fun getSelectedOfferId(): String {
        return when (currentTabName) {
            "digital" -> "5d877fd5-d28d-0644-00c0-8f8fb3ca49e8"
            "premium" -> "ea044ee7-3b21-ac8e-4917-31ada025bc98"
            else -> "unknown"
        }
    }

    private fun handleSwitchBarrierListener() {
        viewModel?.let { vm ->
            vm.switchBarrierViewListener.observe(viewLifecycleOwner) { barrierViewType ->
                if (barrierViewType == BarrierViewType.PurchaseCta) binding.purchaseView.setVisible()
            }
        }
    }

    private fun handleDismissListener() {
        viewModel?.let { vm ->
            vm.dismissListener?.observe(viewLifecycleOwner) { finish ->
                if (finish) {
                    // The check avoids popBackStack after state is saved, which FragmentManager
                    // rejects with an IllegalStateException. If that happens, the barrier stays on
                    // screen.
                    if (!activity?.supportFragmentManager?.isStateSaved!!) {
                        activity?.supportFragmentManager?.popBackStack()
                    }
                }
            }
        }
    }

    private fun handleCloseButton() {
        binding.toolbar.setNavigationOnClickListener {
            viewModel?.close()
            // The host is notified only when it implements IabBarrierListener. The view model is
            // told to close either way.
            if (activity is IabBarrierListener) (activity as IabBarrierListener).iabBarrierDismissed()
        }
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(
            this, viewModelFactory
        )[UpgradeSubscriptionViewModel::class.java]
        bindPaywallViews()
    }

    /**
     * Returns early without a view model. Each price TextView is bound to its LiveData, and the
     * two buttons are wired to the click handlers below.
     */
    private fun bindPaywallViews() {
        val vm = viewModel ?: return
        val monthlyTabBinding = binding.includedIabUpgradePremiumTabBodyLayout.root

        bindText(
            vm.premiumMonthlyPrice,
            monthlyTabBinding.findViewById(R.id.iab_upgrade__premium_tab__monthly_price)!!
        )
        bindText(
            vm.premiumYearlyPrice,
            monthlyTabBinding.findViewById(R.id.iab_upgrade__premium_tab__yearly_price)!!
        )
        monthlyTabBinding.findViewById<View>(R.id.iab_upgrade__premium_tab__monthly_button)!!
            .setOnClickListener { onPremiumMonthlyClicked() }
        monthlyTabBinding.findViewById<View>(R.id.iab_upgrade__premium_tab__yearly_button)!!
            .setOnClickListener { onPremiumYearlyClicked() }
    }

    /**
     * Observers tied to viewLifecycleOwner are removed when the view is destroyed, so these
     * bindings never outlive the binding object.
     */
    private fun <T : Any> bindCurrent(liveData: LiveData<T>, observer: (T) -> Unit) {
        liveData.observe(viewLifecycleOwner) { observer(it) }
    }

    private fun bindText(liveData: LiveData<String>, textView: TextView) {
        bindCurrent(liveData) {
            textView.text = it
        }
    }

    private fun enableButtonsWhenGetPricesBack() {
        viewModel?.let { vm ->
            val monthlyTabBinding = binding.includedIabUpgradePremiumTabBodyLayout.root
            vm.premiumMonthlyPrice.observe(viewLifecycleOwner) { price ->
                if (price != "--.--") {
                    val button: View =
                        monthlyTabBinding.findViewById(R.id.iab_upgrade__premium_tab__monthly_button)!!
                    button.setEnable()
                }
            }

            vm.premiumYearlyPrice.observe(viewLifecycleOwner) { price ->
                if (price != "--.--") {
                    val button: View =
                        monthlyTabBinding.findViewById(R.id.iab_upgrade__premium_tab__yearly_button)!!
                    button.setEnable()
                }
            }
        }
    }

    private fun syncSelectedTab() {
        // The tab listener moves the pager, and the page listener below selects the tab, so either
        // control keeps the other in step.
        val listener = TabLayout.ViewPagerOnTabSelectedListener(binding.pager)
        binding.tabs.addOnTabSelectedListener(listener)
        binding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.tabs.getTabAt(position)?.select()
                // postValue delivers on the main thread later, so view model observers see the new
                // tab after this callback returns.
                viewModel?.selectedTab?.postValue(position)
                viewModel?.tabSelectionChanged?.postValue(true)
                // The referrer is the tab that was shown before this selection
                referrerName = "barrier_$currentTabName"
                // Example: moving from Premium to Digital sets referrerName from Premium's name,
                // then currentTabName becomes Digital's name, and only then is the offer id
                // recomputed from it.
                currentTabName = getCurrentTab(position).name
                selectedOfferId = getSelectedOfferId()
                trackPageViewEvent(position)
                trackBarrierViewEvent()
            }
        })
        // Starts on the second tab and tells the view model the same, matching the deferred pager
        // position set in startBarrierFlow.
        binding.tabs.getTabAt(1)?.select()
        viewModel?.selectedTab?.postValue(1)
    }

    fun onPremiumMonthlyClicked() {
        (activity as? MainActivity)?.upgradeSubscriptionTo("ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14")
        checkBillingFlowError("ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14")
        trackSubscribeClick("ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14")

        // The select-package event is sent only once a price value exists, and it reports whatever
        // string is shown, including the placeholder.
        viewModel?.premiumMonthlyPrice?.value?.let { price ->
            trackSelectPackageEvent(price)
        }
    }

    fun onPremiumYearlyClicked() {
        (activity as? MainActivity)?.upgradeSubscriptionTo("ft.com_2019rrp_p1y_premium_android_app_track_2019.02.14")
        checkBillingFlowError("ft.com_2019rrp_p1y_premium_android_app_track_2019.02.14")
        trackSubscribeClick("ft.com_2019rrp_p1y_premium_android_app_track_2019.02.14")
        viewModel?.premiumYearlyPrice?.value?.let { price ->
            trackSelectPackageEvent(price)
        }
    }

    private fun checkBillingFlowError(subscriptionType: String) {
        viewModel?.let { vm ->
            vm.billingFlowCompleted?.observe(viewLifecycleOwner) { completedState ->
                when (completedState) {
                    is ResultOf.Success -> {}
                    is ResultOf.Failure -> subscriptionDisconnectedError(
                        completedState.message.orEmpty(), subscriptionType
                    )
                }
            }
        }
    }

    private fun subscriptionDisconnectedError(error: String, subscription: String) {
        trackSubscriptionDisconnectedError(error, subscription)
        val fragment = SubscriptionErrorDialogFragment.newInstance()
        fragment.show(childFragmentManager, "SubscriptionErrorDialogFragment")
    }

    private fun trackSubscriptionDisconnectedError(error: String, subscription: String) {
        val properties = mutableMapOf(
            "subscriptionDisconnectedError" to error,
            "subscriptionType" to subscription,
            "upgrade" to "true"
        )
        Spoor.track(ViewEvent("subscription-button-disconnected-error", properties))
    }

    private fun trackSubscribeClick(@FtSubscriptionType subscriptionType: String) {
        // Both premium SKUs map to one trackable name and both standard SKUs to another. Any other
        // string becomes "unknown-upgrade".
        val dataTrackingNameValueForOriginReports: String =
            when (subscriptionType) {
                "ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14" -> "upgrade-premium-subscription"
                "ft.com_2019rrp_p1y_premium_android_app_track_2019.02.14" -> "upgrade-premium-subscription"
                "ft.com_p1m_standard_android_app_track_2019.02.14" -> "upgrade-standard-subscription"
                "ft.com_p1y_standard_android_app_track_2019.02.14" -> "upgrade-standard-subscription"
                else -> "unknown-upgrade"
            }

        val domPathTokens: List<Map<String, String>> = listOf(
            mapOf(
                "data-trackable" to dataTrackingNameValueForOriginReports,
                "upgrade" to "true",
                "skuId" to subscriptionType
            )
        )

        val properties = mapOf("domPathTokens" to domPathTokens)

        // A single click produces three tracking-client events in this order: the cta click, a
        // purchase page view, then a signup landing.
        Spoor.track(UIEvent("cta", "click", properties))
        trackSubscribeClickPageView()
        trackSubscribeClickSignupLanding()
    }

    private fun trackSelectPackageEvent(price: String) {
        val properties = mapOf(
            "price" to price, "af_content_type" to "article", "upgrade" to "true"
        )
        appsFlyerSdk.track(
            AppsFlyerSdkEventBuilder()
                .setCategory("select_package")
                .setParameters(properties)
                .build()
        )
    }

    private fun trackSubscribeClickPageView() {
        val properties = mutableMapOf<String, String>(
            "content.asset_type" to "subscribe",
            "productName" to "Premium FT.com",
            "screen" to "purchase_page",
            "referrerType" to "internal",
            "referrerName" to "barrier_$currentTabName",
            "offerId" to selectedOfferId,
            "upgrade" to "true"
        )
        Spoor.track(ViewEvent("page", properties.flattenToNestedMap()))
    }

    private fun trackSubscribeClickSignupLanding() {
        val properties = mutableMapOf(
            "content.asset_type" to "subscribe",
            "formType" to "android.subscribe",
            "offerId" to selectedOfferId,
            "productName" to "Premium FT.com",
            "upgrade" to "true"
        )
        Spoor.track(UIEvent("signup", "landing", properties.flattenToNestedMap()))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here prevents references to the destroyed view hierarchy, and later
        // binding access then fails fast.
        bindingNullable = null
    }

    /**
     * Runs when a dialog shown by this fragment is dismissed. It notifies the host first and then
     * pops the back stack, unless state has already been saved.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (activity is IabBarrierListener) (activity as IabBarrierListener).iabBarrierDismissed()
        if (!activity?.supportFragmentManager?.isStateSaved!!) {
            activity?.supportFragmentManager?.popBackStack()
        }
    }
}
