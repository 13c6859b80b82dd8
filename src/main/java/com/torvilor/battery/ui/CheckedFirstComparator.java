/*
 * Orders AppInfo items so that selected apps come before unselected ones, without looking at any
 * other field.
 */
package com.torvilor.battery.ui;

import com.torvilor.battery.model.AppInfo;

import java.util.Comparator;

class CheckedFirstComparator implements Comparator  {
		
	final WhiteListActivity activity;
	
	CheckedFirstComparator(WhiteListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Gives -1 when only lhs is selected, 1 when only rhs is, and 0 otherwise, so two selected
	 * apps compare equal.
	 */
	public int compareChecked(AppInfo lhs, AppInfo rhs) {
		if (lhs.selected && !rhs.selected) {
			return -1;
		}
		if (!lhs.selected && rhs.selected) {
			return 1;
		}
		return 0;
	}

	@Override
	public int compare(Object other, Object another) {
		return compareChecked((AppInfo)other, (AppInfo)another);
	}
}
