/*
 * Title bar buttons for the rank list: the left one does nothing, and the right one starts a
 * refresh now.
 */
package com.torvilor.battery.ui;

import android.view.View;

import com.torvilor.battery.ui.view.TitleButtonListener;

class TitleClickListener implements TitleButtonListener {

	final RankFragment fragment;

	TitleClickListener(RankFragment f) {
		fragment = f;
	}

	@Override
	public void onLeftButtonClick(View v) {
	}

	@Override
	public void onRightButtonClick(View v) {
		// A pending delayed start is removed so it cannot fire after this manual one; startRefresh
		// ignores the call while a refresh is running.
		fragment.handler.removeMessages(3);
		fragment.startRefresh();
	}
}
