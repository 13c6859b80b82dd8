/*
 * Label, icon and package name cached for one uid, held through a soft reference in RankFragment's
 * cache.
 */
package com.torvilor.battery.ui;

import android.graphics.drawable.Drawable;

class SipperCacheEntry {

	final RankFragment fragment;

	String label;
	Drawable icon;
	String packageName;

	SipperCacheEntry(RankFragment fragment) {
		this.fragment = fragment;
	}

}
