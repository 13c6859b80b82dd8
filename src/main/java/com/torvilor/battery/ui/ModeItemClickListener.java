/*
 * Routes a tap on a mode row back into its ModeFragment, choosing the action from the
 * ModeViewHolder stored in the row's tag.
 */
package com.torvilor.battery.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Mode type 0 asks for confirmation in a dialog. Any other value opens AdvancedSettingActivity
 * with request code 10.
 */
public class ModeItemClickListener implements AdapterView.OnItemClickListener {

    public ModeItemClickListener(ModeFragment modeFragment) {
        this.owner = modeFragment;
    }

    final ModeFragment owner;

    @Override
    public final void onItemClick(final AdapterView parent, final View view, int position, final long id) {
        // The row's tag must be a ModeViewHolder, or this cast throws.
        ModeViewHolder holder = (ModeViewHolder) view.getTag();
        if (holder.modeType == 0) {
            owner.showSwitchDialog(holder.modeId);
        } else {
            Intent doIntent = new Intent(owner.getContext(), AdvancedSettingActivity.class);
            // modeId travels as the mode_id extra; code 10 is the code
            // ModeFragment.onActivityResult checks.
            doIntent.putExtra("mode_id", holder.modeId);
            owner.startActivityForResult(doIntent, 10);
        }
    }
}
