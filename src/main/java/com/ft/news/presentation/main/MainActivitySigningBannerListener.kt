/*
 * Hides the activity's sign-in banner when the animation it listens to ends, while keeping the
 * banner's layout space.
 */
package com.ft.news.presentation.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class MainActivitySigningBannerListener(private val activity: MainActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.binding.signInBanner.visibility = View.INVISIBLE
    }
}
