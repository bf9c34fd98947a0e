/*
 * Drives a subscription barrier screen. On creation it subscribes to the billing helper's SKU list
 * and existing purchases, publishing prices through LiveData and the screen to show through a
 * view-type stream. Login, signup and close each return a Completable that completes the shared
 * dismiss signal when run. All Rx subscriptions go into one CompositeDisposable, which is released
 * in onCleared.
 */
package com.ft.news.presentation.billing

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ft.news.domain.authentication.AuthenticationManager
import com.ft.news.domain.billing.FtSubscriptionType
import com.ft.news.domain.billing.InAppBillingHelper
import com.ft.news.shared.utils.Log
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.CompletableSubject
import javax.inject.Inject

class BarrierViewModel @Inject internal constructor(
        private val inAppBillingHelper: InAppBillingHelper,
        private val authenticationManager: AuthenticationManager
) :
        ViewModel() {

    private val disposables = CompositeDisposable()
    private val tag = BarrierViewModel::class.java.simpleName

    /**
     * Prices start as a placeholder and stay that way if the SKU query fails or a matching SKU is
     * never returned.
     */
    val standardMonthlyPrice = MutableLiveData<String>().apply { value = "--.--" }
    val standardYearlyPrice = MutableLiveData<String>().apply { value = "--.--" }
    val premiumMonthlyPrice = MutableLiveData<String>().apply { value = "--.--" }
    val premiumYearlyPrice = MutableLiveData<String>().apply { value = "--.--" }

    private val _dismissListener = CompletableSubject.create()
    /**
     * A CompletableSubject terminates only once, so later subscribers still receive the completion
     * straight away.
     */
    val dismissListener: Completable = _dismissListener.hide()

    /**
     * A BehaviorSubject replays its latest value to new subscribers, so the purchase offer is
     * shown until a purchase is found.
     */
    private val _switchViewListener = BehaviorSubject.createDefault<ViewType>(ViewType.PurchaseCta)
    val switchViewListener: Observable<ViewType> = _switchViewListener.hide()

    init {
        disposables.add(inAppBillingHelper.skus()
                .subscribe { skuDetailsList, error ->
                    if (error != null) return@subscribe

                    // Each SKU is matched against four fixed ids, and any other id is only logged
                    // as a warning.
                    skuDetailsList.forEach { skuDetails ->
                        when (skuDetails.sku) {
                            "ft.com_p1m_standard_android_app_track_2019.02.14" -> standardMonthlyPrice.value = skuDetails.price
                            "ft.com_p1y_standard_android_app_track_2019.02.14" -> standardYearlyPrice.value = skuDetails.price
                            "ft.com_2019rrp_p1m_premium_android_app_track_2019.02.14" -> premiumMonthlyPrice.value = skuDetails.price
                            "ft.com_2019rrp_p1y_premium_android_app_track_2019.02.14" -> premiumYearlyPrice.value = skuDetails.price
                            else -> Log.w(tag) { "Unknown subscription type: ${skuDetails.sku}" }
                        }
                    }
                })

        // Errors from the purchase stream go to an empty handler, which leaves the current view
        // type unchanged.
        disposables.add(inAppBillingHelper.purchases()
                .subscribe({ listOfPurchases ->
                    // Every purchase is logged, so all of them are visited
                    val hasPurchases = listOfPurchases.count { purchase ->
                        Log.v(tag) { "sku: ${purchase.sku}" }
                        // hasPurchases is true when at least one purchase has a non-null sku; for
                        // example, skus [null, "x"] give a count of 1.
                        purchase.sku != null
                    } > 0
                    // With no qualifying purchase, no view type is emitted and the screen stays as
                    // it is.
                    if (hasPurchases) {
                        if (inAppBillingHelper.getStoredSignedUpEmail() != null) {
                            // User was subscribed, but not logged in
                            _switchViewListener.onNext(ViewType.LoginCta)
                        } else {
                            // User was subscribed, but neither signed up nor logged in
                            _switchViewListener.onNext(ViewType.AuthenticateCta)
                        }
                    }
                }, {})
        )
    }

    fun launchBillingFlow(activity: Activity, @FtSubscriptionType type: String): Completable {
        // Nothing happens until the caller subscribes to the returned Completable.
        return inAppBillingHelper.launchBillingFlow(activity, type)
    }

    fun login(): Completable {
        // fromAction is lazy, so displayLogin runs only on subscription, and dismissal follows
        // only if it returns without throwing.
        return Completable.fromAction {
            authenticationManager.displayLogin()
        }.doOnComplete {
            _dismissListener.onComplete()
        }
    }

    fun signup(): Completable {
        return Completable.fromAction {
            authenticationManager.displaySignup()
        }.doOnComplete {
            _dismissListener.onComplete()
        }
    }


    fun close(): Completable {
        return Completable.fromAction {
            // Dismisses without showing any authentication screen.
            _dismissListener.onComplete()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops pending billing callbacks from writing to LiveData or the subjects after
        // the ViewModel is cleared.
        disposables.dispose()
    }

    sealed class ViewType {
        object AuthenticateCta : ViewType()
        object PurchaseCta : ViewType()
        object LoginCta : ViewType()
    }
}
