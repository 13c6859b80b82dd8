/*
 * Holds the views of one row in the rank list and fills them from a DisplaySipper. The constructor
 * looks up the icon, title, percentage text and gauge once, and bind() then sets them for each
 * position, reaching the package manager through the adapter's fragment for the fallback icon.
 */
package com.torvilor.battery.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvilor.battery.core.AppManager;

import ikey.ayukyo.shengdian.R;

class AppItemViewHolder {
	final RankAdapter owner;
	private ImageView iconView;
	private TextView titleView;
	private TextView percentageView;
	private ProgressBar gaugeView;
	private View itemView;

	public AppItemViewHolder(RankAdapter adapter, View itemView) {
		this.owner = adapter;
		this.itemView = itemView;

		iconView = (ImageView) itemView.findViewById(R.id.appIcon);
		titleView = (TextView) itemView.findViewById(R.id.title);
		percentageView = (TextView) itemView.findViewById(R.id.percentage);
		gaugeView = (ProgressBar) itemView.findViewById(R.id.appGauge);
	}

	void bind(DisplaySipper ds, int position) {
		if (ds.icon != null) {
			iconView.setImageDrawable(ds.icon);
		} else {
			iconView.setImageDrawable(owner.fragment.packageManager.getDefaultActivityIcon());
		}

		// An empty label falls back to AppManager's label for the package, and then to the package
		// name itself.
		if (TextUtils.isEmpty(ds.label)) {
			String appLabel = AppManager.getInstance().getAppLabelByPackage(ds.packageName);

			if (appLabel == null) {
				appLabel = ds.packageName;
			}

			titleView.setText(appLabel);
		} else {
			titleView.setText(ds.label);
		}

		// Example: a percent of 0.42 shows "0.4%" and the bar is raised to 3. A percent of 57.8
		// shows "57.8%" with the bar at 57, because the int cast truncates. Values above 100 keep
		// the bar at 100.
		float percentage = (float) ds.sipper.percent;

		percentageView.setText(String.format("%.1f", percentage) + "%");

		// Keep a minimal visible bar even for tiny values
		gaugeView.setProgress(Math.min(100, Math.max(3, (int) percentage)));

		if (position % 2 == 0) {
			itemView.setBackgroundResource(R.drawable.list_item_deep_selector);
		} else {
			itemView.setBackgroundResource(R.drawable.list_item_light_selector);
		}
	}
}
