/*
 * Caches one list row's views and fills them from an AppInfo. It reaches the activity through its
 * adapter to load icons and resources.
 */
package com.torvilor.battery.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvilor.battery.model.AppInfo;

import ikey.ayukyo.shengdian.R;

class WhiteListItemHolder {
	
	final WhiteListAdapter adapter;

	private ImageView iconView;
	private TextView nameView;
	private TextView summaryView;
	private ImageView checkView;
	int position;

	public WhiteListItemHolder(WhiteListAdapter adapter,
			View rootView) {
		super();
		this.adapter = adapter;

		iconView = (ImageView) rootView.findViewById(R.id.icon);
		nameView = (TextView) rootView.findViewById(R.id.app_name);
		summaryView = (TextView) rootView.findViewById(R.id.summary);
		checkView = (ImageView) rootView.findViewById(R.id.check_view);
		// The summary line is hidden once, when the row is created, and bind never shows it again.
		summaryView.setVisibility(View.GONE);
	}

	public void bind(AppInfo item, int position) {
		// Falls back to the launcher icon when the app has no icon, so a reused row never keeps
		// the previous app's icon.
		Drawable icon = item.getIcon(adapter.activity);
		if (icon == null)
			icon = adapter.activity.getResources().getDrawable(R.drawable.ic_launcher);
		iconView.setImageDrawable(icon);
		nameView.setText(item.label);
		// The check image always follows the selected flag, which is what lets a tap show up after
		// notifyDataSetChanged.
		checkView.setImageResource(item.selected ? R.drawable.item_checked : R.drawable.item_unchecked);
		
		// Records which row this holder was last bound to, since a reused row changes position.
		this.position = position;
	}

}
