/*
 * Shows the white-list apps in a ListView. Rows are reused through a WhiteListItemHolder stored in
 * each row's tag, and each row gets a background chosen by its position. Rows are inflated with
 * the activity's shared inflater, so the activity must set that inflater before this adapter draws
 * anything.
 */
package com.torvilor.battery.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torvilor.battery.model.AppInfo;

import ikey.ayukyo.shengdian.R;

import java.util.Collections;
import java.util.List;

class WhiteListAdapter extends BaseAdapter {
	
	final WhiteListActivity activity;
	
	private List apps;
	
	public WhiteListAdapter(WhiteListActivity activity, List apps) {
		super();
		this.activity = activity;
		// A null list becomes an empty list, so getCount returns 0 instead of throwing.
		this.apps = apps != null ? apps : Collections.emptyList();
	}

	public AppInfo getAppItem(int pos) {
		return (AppInfo) apps.get(pos);
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return getAppItem(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they are not stable across re-sorting.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WhiteListItemHolder holder;

		View view = convertView;
		if (view == null) {
			view = activity.inflater.inflate(R.layout.app_list_item, parent, false);
			holder = new WhiteListItemHolder(this, view);
			view.setTag(holder);
		} else {
			// A reused row already carries its holder, so findViewById is called once per inflated
			// row.
			holder = (WhiteListItemHolder) convertView.getTag();
		}

		AppInfo item = getAppItem(position);
		holder.bind(item, position);
		View itemView = view.findViewById(R.id.white_list_layout);
		// Position 0 gets the single selector. After that, odd positions get the odd selector and
		// even positions the oven selector. For example, position 3 gives (3+1)%2 == 0, so it uses
		// the odd selector, and position 2 gives 1, so it uses the oven selector.
		if(position ==0){
			itemView.setBackgroundResource(R.drawable.optimize_item_single_selector);
		}else{
			if((position+1)%2==0){
				itemView.setBackgroundResource(R.drawable.optimize_item_odd_selector);
			}else{
				itemView.setBackgroundResource(R.drawable.optimize_item_oven_selector);
			}
		}
		return view;
	}

}
