/*
 * Fields are filled by ModeAdapter.getView on each bind, with modeId and modeType copied from the
 * Mode, and the holder is then set as the row's tag.
 */
package com.torvilor.battery.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-row data for one mode item.
 */
public class ModeViewHolder{

    public ImageView modeIcon;
    public TextView modeName;
    public TextView modeSummary;
    public int modeId;
    public int modeType;
    final ModeFragment owner;

    public ModeViewHolder(ModeFragment fragment) {
        this.owner = fragment;
    }
};
