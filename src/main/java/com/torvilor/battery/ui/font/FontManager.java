/*
 * Keeps one shared instance whose map caches a Typeface for each asset name. The first request for
 * a name reads the file from assets through the application context, and every later request
 * returns the cached object. setFont and init both go through that cache.
 */
package com.torvilor.battery.ui.font;

import android.graphics.Typeface;
import android.widget.TextView;

import com.base.init.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the fonts in assets, loaded once each.
 */
public class FontManager {
	private static FontManager instance;
	private final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	public static FontManager getInstance() {
		if (instance == null) {
			instance = new FontManager();
		}
		return instance;
	}

	/** Loads the app's font ahead of the first screen. */
	public void init() {
		// Loads and caches this asset now, so the first setFont with it reads nothing from disk.
		getTypeface("Gotham-Medium.ttf");
	}

	/**
	 * Synchronized, so the look-up and the put happen together for each caller. Entries are never
	 * removed.
	 */
	private synchronized Typeface getTypeface(String asset) {
		Typeface typeface = typefaces.get(asset);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(AppContext.getContext().getAssets(), asset);
			typefaces.put(asset, typeface);
		}
		return typeface;
	}

	public void setFont(TextView view, String asset) {
		view.setTypeface(getTypeface(asset));
	}
}
