/*
 * Turns an averaged light reading into a screen brightness and hands it to a BrightnessSetter.
 * adjustBrightness gets a banded value from computeBrightness, clamps it to 20..200, and drops
 * changes smaller than 5 from the current system brightness. One lazily created instance holds the
 * base level, which is read from preferences when it is built.
 */
package com.torvilor.battery.save;

import android.content.Context;

import com.base.init.AppContext;
import com.torvilor.battery.setting.BrightnessSetting;

/**
 * Singleton mapping an averaged light reading to a screen brightness, which it sets through
 * setting.BrightnessSetting.
 */
public class BrightnessController {
	public static final String TAG = BrightnessController.class.getSimpleName();
	private BrightnessSetter setter;
	/**
	 * Multiplier on baseLevel in computeBrightness; it starts at 0 and nothing in this class
	 * assigns it.
	 */
	private float ratio = 0;
	/**
	 * Band offset last chosen by computeBrightness; every call overwrites it.
	 */
	private int step = 25;
	private static boolean enabled = false;
	private static BrightnessController instance;
	private ModePrefs prefs;
	private int baseLevel;
	
	private BrightnessController(Context context) {
		setter = BrightnessSetting.getInstance();
		prefs = new ModePrefs(context);
		// Read only here, with a default of 70, so a later change to the preference does not reach
		// an instance that already exists.
		baseLevel = prefs.getInt(
				"battery_brightness_param", 70);
	}
	
	public static BrightnessController getInstance() {
		// Built on first use from the application context that AppContext holds.
		if (instance == null)
			instance = new BrightnessController(AppContext.getContext());
		return instance;
	}
	
	public void adjustBrightness(int lightAmount) {
		if (setter != null) {
			float brightness = 0;
			brightness = computeBrightness(lightAmount, baseLevel);
			// The int cast truncates first, then the clamp runs: a raw 15.7 becomes 20, and a raw
			// 230 becomes 200 on the next line.
			brightness = Math.max(20, (int) brightness);
			int newBrightness = Math.min((int) brightness, 200);
						
			// The distance from the brightness now in effect; if that is 100 and the new value is
			// 103, the delta of 3 leaves the screen unchanged.
			int deltaBrightness = Math.abs(newBrightness - BrightnessSetting.getInstance().getBrightness(255));
			
			// ignore small changes
			if (deltaBrightness < 5) {
				return;
			}
			setter.setBrightness(newBrightness);
		}
	}
	
	/**
	 * Bands: up to 100 gives 25, up to 200 gives 35, up to 400 gives 45, up to 700 gives 55, up to
	 * 1000 gives 70, up to 3000 gives 100, and anything higher gives 200. The result is step +
	 * base * ratio. For example, 150 falls in the second band. Zero and negative readings land in
	 * the first band.
	 */
	private float computeBrightness(int lightAmount, int base) {
		float brightness = 0;
		
		if (lightAmount <= 100) {
			step = 25;
			brightness = step + base * ratio;
		} else if (lightAmount <= 200) {
			step = 35;
			brightness = step + base * ratio;
		} else if (lightAmount <= 400) {
			step = 45;
			brightness = step + base * ratio;
		} else if (lightAmount <= 700) {
			step = 55;
			brightness = step + base * ratio;
		} else if (lightAmount <= 1000) {
			step = 70;
			brightness = step + base * ratio;
		} else if (lightAmount <= 3000) {
			step = 100;
			brightness = step + base * ratio;
		} else {
			step = 200;
			brightness = step + base * ratio;
		}
		return brightness;
	}
}
