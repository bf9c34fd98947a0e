package com.ft.news.presentation.onboarding

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.ft.news.R
import com.ft.news.domain.tracking.TrackerFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {

    @Test
    fun threeCardsEachWithItsBackgroundThenGetStartedDismissesTheCarousel() {
        TrackerFactory.isTestMode = true
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val onBoarding = OnBoardingFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, onBoarding).commitNow()
        val view = onBoarding.requireView()
        fun visible(id: Int) = view.findViewById<View>(id)!!.visibility == View.VISIBLE
        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val pager = view.findViewById<ViewPager>(R.id.pager)!!
        assertEquals(3, pager.adapter!!.count)
        assertEquals(listOf(true, false, false), listOf(R.id.background_first, R.id.background_second, R.id.background_third).map(::visible))

        pager.currentItem = 2
        idle()
        assertEquals(listOf(false, false, true), listOf(R.id.background_first, R.id.background_second, R.id.background_third).map(::visible))

        // The app has started: the progress gives way to the start button, which removes the carousel.
        onBoarding.onAppStart()
        idle()
        assertEquals(listOf(false, true), listOf(R.id.progress, R.id.get_started_container).map(::visible))
        view.findViewById<View>(R.id.get_started)!!.performClick()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentById(android.R.id.content))
    }
}
