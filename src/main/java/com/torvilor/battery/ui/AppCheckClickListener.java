/*
 * Toggles the system flag of the app whose list position is the clicked view's tag, then tells the
 * activity the selection changed and redraws the list.
 */
package com.torvilor.battery.ui;

import android.view.View;

import com.torvilor.battery.model.PowerUsageItem;

class AppCheckClickListener implements View.OnClickListener {

	final AppListAdapter adapter;

	AppCheckClickListener(AppListAdapter aa) {
		adapter = aa;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// Tags that are missing, not an Integer or out of range for apps are ignored, so a stale
		// row after the list shrank does nothing.
		if (tag != null && (tag instanceof Integer)) {
			int position = (Integer) tag;
			if (position >= 0 && position < adapter.activity.apps.size()) {
				PowerUsageItem appInfo = (PowerUsageItem) adapter.activity.apps.get(position);
				appInfo.system = !appInfo.system;
				adapter.activity.onSelectionChanged();
				adapter.activity.listAdapter.notifyDataSetChanged();
			}
		}
	}
};
