/*
 * A FragmentTabHost with an added addTab overload that also takes an index.
 */
package com.torvilor.battery.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The main screen's tab host; each tab's fragment plays its own transition animation.
 */
public class AnimFragmentTabHost extends FragmentTabHost {

	public AnimFragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Adds the tab at the given index, the position its radio button has. */
	public void addTab(TabSpec tabSpec, Class<?> fragmentClass, Bundle args, int index) {
		// The index is not used; tabs are appended in call order, so callers must add them in
		// index order.
		addTab(tabSpec, fragmentClass, args);
	}
}
