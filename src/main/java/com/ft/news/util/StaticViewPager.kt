package com.ft.news.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose pages are the child views declared inside it in the layout. Removing a page
 * with [removeView] takes it out of the pages too, once the adapter is notified.
 */
class StaticViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ViewPager(context, attrs) {

    private val pages = mutableListOf<View>()

    override fun onFinishInflate() {
        super.onFinishInflate()
        for (index in 0 until childCount) {
            pages += getChildAt(index)
        }
        // Every page stays attached, so each one is laid out as a page from the start.
        offscreenPageLimit = maxOf(1, pages.size)
        adapter = object : PagerAdapter() {
            override fun getCount(): Int = pages.size

            override fun isViewFromObject(view: View, page: Any): Boolean = view === page

            override fun instantiateItem(container: ViewGroup, position: Int): Any = pages[position]

            override fun destroyItem(container: ViewGroup, position: Int, page: Any) = Unit

            override fun getItemPosition(page: Any): Int =
                pages.indexOf(page).takeIf { it >= 0 } ?: POSITION_NONE
        }
    }

    override fun removeView(view: View) {
        pages.remove(view)
        super.removeView(view)
    }
}
