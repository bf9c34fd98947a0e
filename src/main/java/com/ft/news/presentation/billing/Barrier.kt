/*
 * Shows a subscription barrier with two paged offers, standard and premium, each with monthly and
 * yearly buttons that start a billing flow for a fixed product id. The fragment gets its view
 * model from an app-level factory and binds itself as the layout's UI controller. It reacts to the
 * view model's dismiss and switch-view streams and to four live price values. Showing an offer
 * page, clicking subscribe and starting the fragment each send an analytics event. Rx
 * subscriptions are collected in one container that is disposed when the view is destroyed.
 */
package com.ft.news.presentation.billing

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.ft.news.app.AppComponent
import com.ft.news.databinding.BarrierBinding
import com.ft.news.domain.billing.FtSubscriptionType
import com.ft.news.domain.billing.PREMIUM_MONTHLY
import com.ft.news.domain.billing.PREMIUM_YEARLY
import com.ft.news.domain.billing.STANDARD_MONTHLY
import com.ft.news.domain.billing.STANDARD_YEARLY
import com.ft.news.domain.tracking.TrackerFactory
import com.ft.news.domain.tracking.TrackingEvent
import com.ft.news.presentation.billing.BarrierViewModel.ViewType
import com.ft.news.shared.dagger.DaggerService
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.HashMap

/**
 * The price observers below enable a button only when its price differs from this text.
 */
const val unknownPriceConst = "--.--"

class Barrier : Fragment() {

  /**
   * Holds every Rx subscription made by the fragment, so onDestroyView can dispose them together.
   */
  private val disposables = CompositeDisposable()
  private var binding: BarrierBinding? = null
  private var viewModel: BarrierViewModel? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val factory = DaggerService.getDaggerComponent(
        DaggerService.ROOT, AppComponent::class.java).barrierViewModelFactory()

    // The view model is scoped to this fragment, so a recreated view gets the same instance while
    // the fragment lives.
    viewModel = ViewModelProviders.of(this, factory).get(BarrierViewModel::class.java)

    val binding = BarrierBinding.inflate(inflater, container, false)
    this.binding = binding

    // Binding expressions in the layout read viewModel and call click handlers on uiController.
    // lifecycleOwner lets LiveData bound in the layout update the views.
    binding.apply {
      lifecycleOwner = this@Barrier
      viewModel = this@Barrier.viewModel
      uiController = this@Barrier
    }

    with(binding) {
      // Tabs and pager stay in step both ways: selecting a tab moves the pager here, and selecting
      // a page selects its tab below.
      tabs.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(pager))
      pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
          super.onPageSelected(position)
          binding.tabs.getTabAt(position)!!.select()

          // track the offer shown on the selected page
          val dom = hashMapOf(

            "opportunity.type" to "barrier",
            "opportunity.subtype" to "play-billing"

          )
          // Page 0 is the standard offer, and any other position counts as premium. For example,
          // position 1 tracks the premium monthly and yearly ids.
          if (position == 0) {
            dom.put("domPathTokens.0.data-trackable", "subscribe with FT Standard digital")
            dom.put("skuId", "[$STANDARD_MONTHLY,$STANDARD_YEARLY]")
          } else {
            dom.put("domPathTokens.0.data-trackable", "subscribe with FT Premium digital")
            dom.put("skuId", "[$PREMIUM_MONTHLY,$PREMIUM_YEARLY]")
          }
          TrackerFactory.get(context!!)
              .track(
                  TrackingEvent.builder()
                      .category("offer")
                      .action("view")
                      .parameters(dom)
                      .build()
              )
        }
      })
      binding.tabs.getTabAt(0)!!.select()// Pre-select the first tab

      disposables.add(viewModel!!.dismissListener.subscribe(Action {
        activity?.supportFragmentManager?.popBackStack()
      }))
      // Authenticate and login hide the purchase view and start signup or login. Purchase shows
      // it. Any other value throws.
      disposables.add(viewModel!!.switchViewListener.subscribe(Consumer<ViewType> {
        when {
          it == ViewType.AuthenticateCta -> {
            purchaseView.visibility = View.GONE
            disposables.add(viewModel!!.signup().subscribe())
          }
          it == ViewType.PurchaseCta -> purchaseView.visibility = View.VISIBLE
          it == ViewType.LoginCta -> {
            purchaseView.visibility = View.GONE
            disposables.add(viewModel!!.login().subscribe())
          }
          else -> {
            throw IllegalStateException(
                "Unknown View Type: it must be one of Authenticate or Purchase"
            )
          }
        }
      }))

      // Enables the standard monthly button once a real price arrives. Nothing in this fragment
      // disables it again; the other three observers follow the same pattern.
      viewModel!!.standardMonthlyPrice.observe(this@Barrier, Observer {
        if (it != unknownPriceConst) {
          digitalMonthButton.isEnabled = true
        }
      })
      viewModel!!.standardYearlyPrice.observe(this@Barrier, Observer {
        if (it != unknownPriceConst) {
          digitalYearButton.isEnabled = true
        }
      })
      viewModel!!.premiumMonthlyPrice.observe(this@Barrier, Observer {
        if (it != unknownPriceConst) {
          premiumMonthButton.isEnabled = true
        }
      })
      viewModel!!.premiumYearlyPrice.observe(this@Barrier, Observer {
        if (it != unknownPriceConst) {
          premiumYearButton.isEnabled = true
        }
      })

      // Closing is handed to the view model rather than popping the back stack directly.
      toolbar.setNavigationOnClickListener {
        disposables.add(viewModel!!.close().subscribe())
      }
      alreadySubscribedButton.underlineText()
      alreadySubscribedButtonPremium.underlineText()
    }
    return binding.root
  }

  /**
   * Wraps the current text in underline tags and parses it as HTML, so the text must already be
   * set. Any markup characters in it are parsed too.
   */
  private fun TextView.underlineText() {
    text = HtmlCompat.fromHtml("<u>$text</u>", HtmlCompat.FROM_HTML_MODE_COMPACT)
  }

  /**
   * Fires on every start, including a return from the background, and lists all four product ids.
   */
  override fun onStart() {
    super.onStart()
    TrackerFactory.get(context!!)
        .track(
            TrackingEvent.builder()
                .category("barrier")
                .action("view")
                .parameters(
                    hashMapOf(
                        "skuId" to "[$PREMIUM_MONTHLY,$PREMIUM_YEARLY,$STANDARD_MONTHLY,$STANDARD_YEARLY]",
                        "opportunity.type" to "barrier",
                        "opportunity.subtype" to "play-billing"
                    )
                )
                .build()
        )
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Ends every subscription added above, including billing, signup or login flows still in
    // progress.
    disposables.dispose()
    binding!!.unbind()
  }

  /**
   * Each click handler starts the billing flow for its own product id and then records a click.
   * The id comes from the handler, not from the selected page.
   */
  fun onStandardMonthlyClicked() {
    disposables.add(
        viewModel!!.launchBillingFlow(activity!!, STANDARD_MONTHLY).subscribe()
    )
    trackSubscribeClick(context!!, STANDARD_MONTHLY)
  }

  fun onStandardYearlyClicked() {
    disposables.add(
        viewModel!!.launchBillingFlow(activity!!, STANDARD_YEARLY).subscribe()
    )
    trackSubscribeClick(context!!, STANDARD_YEARLY)
  }

  fun onPremiumMonthlyClicked() {
    disposables.add(
        viewModel!!.launchBillingFlow(activity!!, PREMIUM_MONTHLY).subscribe()
    )
    trackSubscribeClick(context!!, PREMIUM_MONTHLY)
  }

  fun onPremiumYearlyClicked() {
    disposables.add(
        viewModel!!.launchBillingFlow(activity!!, PREMIUM_YEARLY).subscribe()
    )
    trackSubscribeClick(context!!, PREMIUM_YEARLY)
  }

  fun onLoginClicked() {
    disposables.add(viewModel!!.login().subscribe())
  }
}

/**
 * Builds a cta click event for one product id. For type X, the trackable text reads "SKU X
 * selected" and skuId is X.
 */
private fun trackSubscribeClick(
  context: Context,
  @FtSubscriptionType type: String
) {
  val dom = HashMap<String, String>()
  dom["domPathTokens.0.data-trackable"] = "SKU $type selected"
  dom["skuId"] = type
  TrackerFactory.get(context)
      .track(
          TrackingEvent.builder()
              .category("cta")
              .action("click")
              .parameters(dom)
              .build()
      )
}
