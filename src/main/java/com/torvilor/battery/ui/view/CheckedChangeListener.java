/*
 * Callback that reports a switch change together with the item view it belongs to.
 */
package com.torvilor.battery.ui.view;

/**
 * The switch of an AdvancedSettingItemView was turned on or off by the user.
 */
public interface CheckedChangeListener {

	void onCheckedChanged(AdvancedSettingItemView itemView, boolean checked);
}
