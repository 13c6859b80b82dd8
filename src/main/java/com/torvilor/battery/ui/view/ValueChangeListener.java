/*
 * Callback that TabController calls on each tap while enabled.
 */
package com.torvilor.battery.ui.view;

/**
 * A tab was chosen: its child position in the TabController and its view id.
 */
public interface ValueChangeListener {

	void onValueSelected(int index, int id);
}
