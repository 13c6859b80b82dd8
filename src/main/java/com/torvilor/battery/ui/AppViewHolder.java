/*
 * Holds the views of one app row and fills them from a PowerUsageItem. The check image carries the
 * row position as its tag so the shared click listener can find the item.
 */
package com.torvilor.battery.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.init.PackageUtils;
import com.torvilor.battery.model.PowerUsageItem;

import ikey.ayukyo.shengdian.R;

class AppViewHolder {

	final AppListAdapter adapter;

	private ImageView icon;
	private TextView appName;
	private TextView summary;
	private ImageView checkImage;

	int position;

	public AppViewHolder(AppListAdapter aa, View v) {
		adapter = aa;

		icon = (ImageView) v.findViewById(R.id.icon);
		appName = (TextView) v.findViewById(R.id.app_name);
		summary = (TextView) v.findViewById(R.id.summary);

		checkImage = (ImageView) v.findViewById(R.id.check_img);
		checkImage.setOnClickListener(adapter.checkClickListener);
	}

	public void bind(PowerUsageItem appInfo, int position) {
		Drawable iconDrawable = appInfo.getIcon();
		// A loaded icon is stored back on the item so later binds skip the lookup. When loading
		// fails, the launcher icon is shown but not stored, so the lookup repeats on the next
		// bind.
		if (iconDrawable == null) {
			iconDrawable = PackageUtils.loadIcon(adapter.activity, appInfo.label);
			if (iconDrawable != null) {
				appInfo.setIcon(iconDrawable);
			} else {
				iconDrawable = adapter.activity.getResources().getDrawable(
						R.drawable.ic_launcher);
			}
		}
		icon.setImageDrawable(iconDrawable);
		appName.setText(appInfo.packageName);

		// percent is shown as megabytes with two decimals, e.g. 5242880 / 1024 / 1024 = 5.00,
		// giving "5.00MB".
		double mem = appInfo.percent / 1024.0 / 1024.0;
		String memstr = String.format("%.2fMB", mem);
		summary.setText(adapter.activity.getString(R.string.opt_app_summary,
				memstr));

		int checkImageId;
		if (appInfo.system) {
			checkImageId = R.drawable.item_checked;
		} else {
			checkImageId = R.drawable.item_unchecked;
		}
		checkImage.setImageResource(checkImageId);
		// Set on every bind because recycled rows move to new positions.
		checkImage.setTag(position);

		this.position = position;
	}
}
