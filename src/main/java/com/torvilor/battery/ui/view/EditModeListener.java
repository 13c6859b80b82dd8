/*
 * Callback with one no-argument method, called to ask for edit mode.
 */
package com.torvilor.battery.ui.view;

/**
 * A read-only control was touched: the user asks to edit.
 */
public interface EditModeListener {

	void onEditRequested();
}
