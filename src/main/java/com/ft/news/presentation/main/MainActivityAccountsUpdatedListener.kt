/*
 * Hides the given sign-in banner when the animation it listens to ends, while keeping the banner's
 * layout space.
 */
package com.ft.news.presentation.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout

class MainActivityAccountsUpdatedListener(private val signInInBanner: FrameLayout) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        signInInBanner.visibility = View.INVISIBLE
    }
}
