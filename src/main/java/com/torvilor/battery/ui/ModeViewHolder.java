package com.torvilor.battery.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-row data for one mode item; modeValue carries the mode's type.
 */
public class ModeViewHolder{

    public ImageView modeIcon;
    public TextView modeName;
    public TextView modeSummary;
    public int modeId;
    public int modeValue;
    final ModeFragment owner;

    public ModeViewHolder(ModeFragment fragment) {
        this.owner = fragment;
    }
};
