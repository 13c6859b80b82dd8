/*
 * Supplies the welcome screen's ViewPager with pages from a list of prebuilt views. The adapter
 * adds a page view to the pager when asked and removes it when the pager discards it. Each page
 * view also serves as its own key.
 */
package com.torvilor.battery.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

class WelcomePagerAdapter extends PagerAdapter {
	
	final WelcomeActivity activity;
	
    private  ArrayList pages;

    public WelcomePagerAdapter(WelcomeActivity activity, ArrayList pages) {
        super();
        this.activity = activity;
        this.pages = pages;

    }

    @Override
    public int getCount() {
        // A null page list reads as zero pages.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ViewPager viewPager = (ViewPager) container;
        // The view is added at child index 0 and returned as the key, which is what lets
        // isViewFromObject work by identity.
        viewPager.addView((View) pages.get(position), 0);
        return pages.get(position);
    }

    // 移除对应页面
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only if it is the exact view object returned by instantiateItem.
        return view == object;
    }
}
