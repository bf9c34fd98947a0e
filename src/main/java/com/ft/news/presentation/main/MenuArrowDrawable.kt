/*
 * Animates the home icon between the menu icon and the back arrow. animateDrawable starts one of
 * two 250 ms animators, and their shared listener feeds each value into setProgress, which sets
 * the vertical mirror at either end.
 */
package com.ft.news.presentation.main

import android.animation.ValueAnimator
import android.content.Context
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable

/**
 * The home button's drawable: progress 0 shows the menu icon, 1 the back arrow. Both animators
 * share one listener that drives setProgress.
 */
class MenuArrowDrawable(context: Context) : DrawerArrowDrawable(context) {
    private val listener = ValueAnimator.AnimatorUpdateListener { setProgress(it.animatedValue as Float) }
    private val menuToArrowAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(TRANSITION_DURATION).apply { addUpdateListener(listener) }
    private val arrowToMenuAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(TRANSITION_DURATION).apply { addUpdateListener(listener) }

    override fun setProgress(progress: Float) {
        // The mirror changes only at the ends, so a value like 0.5 keeps the mirror that the last
        // end set.
        if (progress >= 1) {
            setVerticalMirror(true)
        } else if (progress <= 0) {
            setVerticalMirror(false)
        }
        super.setProgress(progress)
    }

    fun animateDrawable(isMenuToArrow: Boolean) {
        // When the icon is already at the target end, such as menu-to-arrow at progress 1, nothing
        // starts.
        if ((isMenuToArrow && progress >= 1) || (!isMenuToArrow && progress <= 0)) {
            return
        }
        val valueAnimator = if (isMenuToArrow) menuToArrowAnimator else arrowToMenuAnimator
        // A running animator jumps to its end, then restarts from its first value.
        if (valueAnimator.isRunning) {
            valueAnimator.end()
        }
        valueAnimator.start()
    }

    private companion object {
        const val TRANSITION_DURATION = 250L
    }
}
