/*
 * Callback for the two title bar buttons, each given the view that was tapped.
 */
package com.torvilor.battery.ui.view;

import android.view.View;

/**
 * Taps on the title bar's left and right buttons.
 */
public interface TitleButtonListener {

	void onLeftButtonClick(View view);

	void onRightButtonClick(View view);
}
