package com.ft.news.presentation.onboarding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages of a ViewPager whose pages are the child views its layout gives it: page n is child n.
 */
class ViewGroupPagerAdapter extends PagerAdapter {

    private final ViewGroup mViewGroup;

    ViewGroupPagerAdapter(ViewGroup viewGroup) {
        mViewGroup = viewGroup;
    }

    @Override
    public int getCount() {
        return mViewGroup.getChildCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page is already a child of the pager.
        return mViewGroup.getChildAt(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pages stay children of the layout.
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
