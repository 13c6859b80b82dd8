/*
 * Shows the fragment's sippers list directly, so changes to that list appear after
 * notifyDataSetChanged. Each new row gets an AppItemViewHolder as its tag and is rebound per
 * position.
 */
package com.torvilor.battery.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ikey.ayukyo.shengdian.R;

class RankAdapter extends BaseAdapter {

	final RankFragment fragment;

	RankAdapter(RankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.sippers.size();
	}

	@Override
	public Object getItem(int position) {
		return getSipper(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = fragment.inflater.inflate(R.layout.rank_item, parent, false);
			convertView.setTag(new AppItemViewHolder(this, convertView));
		}

		AppItemViewHolder holder = (AppItemViewHolder) convertView.getTag();
		DisplaySipper sipper = getSipper(position);
		// Binding is skipped when the entry or the tag is null, which leaves the recycled row's
		// old content.
		if (sipper != null && holder != null) {
			holder.bind(sipper, position);
		}

		return convertView;

	}

	public DisplaySipper getSipper(int position) {
		// Reads the shared list without copying; position must be below getCount.
		DisplaySipper sipper = (DisplaySipper) fragment.sippers.get(position);
		return sipper;
	}

}
