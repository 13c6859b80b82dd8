/*
 * Decides whether an app counts as checked by reading its selected flag.
 */
package com.torvilor.battery.ui;

import com.torvilor.battery.model.AppInfo;

class SelectionFilter {
	
	final WhiteListActivity activity;
	
	SelectionFilter(WhiteListActivity activity) {
		this.activity = activity;
	}

	public boolean isChecked(AppInfo item) {
		return item.selected;
	}
}
