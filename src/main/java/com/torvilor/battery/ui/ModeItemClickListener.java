package com.torvilor.battery.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Mode value 0 asks for confirmation in a dialog. Any other value opens AdvancedSettingActivity
 * with request code 10.
 */
public class ModeItemClickListener implements AdapterView.OnItemClickListener {

    public ModeItemClickListener(ModeFragment modeFragment) {
        this.owner = modeFragment;
    }

    final ModeFragment owner;

    @Override
    public final void onItemClick(final AdapterView arg0, final View arg1, int arg2, final long arg3) {
        // The row's tag must be a ModeViewHolder, or the cast fails.
        ModeViewHolder holder = (ModeViewHolder) arg1.getTag();
        if (holder.modeValue == 0) {
            owner.showSwitchDialog(holder.modeId);
        } else {
            Intent doIntent = new Intent(owner.getContext(), AdvancedSettingActivity.class);
            doIntent.putExtra("mode_id", holder.modeId);
            owner.startActivityForResult(doIntent, 10);
        }
    }
}
