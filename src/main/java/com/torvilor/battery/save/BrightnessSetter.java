package com.torvilor.battery.save;

/**
 * Receives the brightness computed from the light sensor.
 */
public interface BrightnessSetter {

	/**
	 * Sets the brightness.
	 * 
	 * @param newBrightness
	 *            the new brightness level
	 */
	void setBrightness(int newBrightness);

}
