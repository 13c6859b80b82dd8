/*
 * Feeds the activity's apps list to a ListView. Each row is inflated once, given an AppViewHolder
 * kept as its tag, and rebound on every getView; one click listener is shared by all check images.
 */
package com.torvilor.battery.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torvilor.battery.model.PowerUsageItem;

import ikey.ayukyo.shengdian.R;

class AppListAdapter extends BaseAdapter {

	/**
	 * One listener serves every row, because it finds the item through the position tag set in
	 * AppViewHolder.bind rather than holding a row.
	 */
	View.OnClickListener checkClickListener = new AppCheckClickListener(this);

	final OptimizeAppActivity activity;

	AppListAdapter(OptimizeAppActivity ctx) {
		activity = ctx;
	}

	@Override
	public int getCount() {
		return activity.apps.size();
	}

	@Override
	public Object getItem(int position) {
		return getAppInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder = null;
		if (convertView == null) {
			convertView = activity.inflater.inflate(
					R.layout.optimizer_runningapp_item, parent, false);
			holder = new AppViewHolder(this, convertView);
			convertView.setTag(holder);
		}

		// Read back from the tag for recycled rows too, so a holder is only created when a new row
		// is inflated.
		holder = (AppViewHolder) convertView.getTag();
		PowerUsageItem item = getAppInfo(position);
		holder.bind(item, position);

		// Positions 0, 2, 4 get the odd selector, and 1, 3, 5 get the oven selector.
		if (position % 2 == 0) {
			convertView
					.setBackgroundResource(R.drawable.optimize_item_odd_selector);
		} else {
			convertView
					.setBackgroundResource(R.drawable.optimize_item_oven_selector);
		}
		return convertView;
	}

	public PowerUsageItem getAppInfo(int position) {
		PowerUsageItem info = (PowerUsageItem) activity.apps.get(position);
		return info;
	}

}
