/*
 * Lists the owner fragment's modes, one row each with name, summary and an icon showing whether
 * its id equals the selected mode in Settings2. A fresh ModeViewHolder is filled on every getView
 * and set as the row's tag, carrying the mode id and type for whoever reads the tag later.
 */
package com.torvilor.battery.ui;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvilor.battery.Settings2;
import com.torvilor.battery.save.Mode;

import ikey.ayukyo.shengdian.R;

public class ModeAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    final ModeFragment owner;

    /**
     * f supplies the modes; fragment only supplies the activity for the inflater, so it must
     * already be attached.
     */
    public ModeAdapter(ModeFragment f, Fragment fragment){
        this.owner = f;
        this.inflater = LayoutInflater.from(fragment.getActivity());
    }

    @Override
    public int getCount() {
        return owner.modes.size();
    }

    @Override
    public Object getItem(int position) {
        return owner.modes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the inflated row is reused; its views are looked up again on each call, since the
        // holder is rebuilt every time.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.save_mode_item, parent, false);
        }

        ModeViewHolder mvh = new ModeViewHolder(owner);

        Mode m = (Mode)getItem(position);
        mvh.modeIcon = (ImageView)convertView.findViewById(R.id.modeIcon);
        mvh.modeName = (TextView)convertView.findViewById(R.id.modeName);
        mvh.modeSummary = (TextView)convertView.findViewById(R.id.modeSummary);
        mvh.modeName.setText(m.getName());
        mvh.modeId = m.getModeId();
        mvh.modeType = m.getType(); // 添加状态值
        mvh.modeSummary.setText(m.getSummary());
        // Settings2 is read on every bind, so notifyDataSetChanged after changing the selection
        // moves the selected icon.
        if (m.getModeId() == Settings2.getSelectedMode()) {
            mvh.modeIcon.setImageResource(R.drawable.setting_selected);
        } else {
            mvh.modeIcon.setImageResource(R.drawable.setting_not_selected);
        }
        convertView.setTag(mvh);

        // Row 0 gets the single selector; after that (position+1) % 2 picks: positions 1, 3, 5
        // give 2, 4, 6, which are even, so the odd selector; positions 2, 4 get the oven selector.
        if (position == 0) {
            convertView.setBackgroundResource(R.drawable.optimize_item_single_selector);
        } else if ((position+1) % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.optimize_item_odd_selector);
        } else {
            convertView.setBackgroundResource(R.drawable.optimize_item_oven_selector);
        }

        return convertView;
    }
};
