/*
 * The constructor reads the title, switch state, opened and editable flags, and four drawables
 * from XML attributes, with defaults for each. showOpened keeps the arrow, the background and the
 * optional detail view in step with opened. A tap on the row toggles opened, and a tap on the
 * switch is handled separately and does not open or close the row. An opened row scrolls the given
 * ScrollView down to the detail's bottom.
 */
package com.torvilor.battery.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ikey.ayukyo.shengdian.R;

/**
 * An expandable row of the mode editor: a title and a switch; a tap on the row opens or closes
 * the detail view it is given. When the row is not editable, its switch asks to edit instead.
 */
public class AdvancedSettingItemView extends LinearLayout implements View.OnClickListener {
	private final CheckBox checkBox;
	private final ImageView arrow;
	private final int openArrow;
	private final int closeArrow;
	private final int openBg;
	private final int closeBg;
	private boolean opened;
	private boolean editable;
	private View detail;
	private ScrollView scrollView;
	private CheckedChangeListener checkedListener;
	private EditModeListener editListener;

	public AdvancedSettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.advanced_item, this, true);
		checkBox = (CheckBox) findViewById(R.id.item_switch);
		arrow = (ImageView) findViewById(R.id.item_arrow);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdvancedSettingItemView);
		((TextView) findViewById(R.id.item_title)).setText(a.getString(R.styleable.AdvancedSettingItemView_advancedTitle));
		checkBox.setChecked(a.getBoolean(R.styleable.AdvancedSettingItemView_advancedChecked, false));
		// Defaults: closed, editable, and the arrow_bottom, arrow_up and list-selector drawables.
		opened = a.getBoolean(R.styleable.AdvancedSettingItemView_opened, false);
		editable = a.getBoolean(R.styleable.AdvancedSettingItemView_editable, true);
		closeArrow = a.getResourceId(R.styleable.AdvancedSettingItemView_closeArrow, R.drawable.arrow_bottom);
		openArrow = a.getResourceId(R.styleable.AdvancedSettingItemView_openArrow, R.drawable.arrow_up);
		openBg = a.getResourceId(R.styleable.AdvancedSettingItemView_openBg, R.drawable.list_item_deep_selector);
		closeBg = a.getResourceId(R.styleable.AdvancedSettingItemView_closeBg, R.drawable.list_item_light_selector);
		a.recycle();
		setOnClickListener(this);
		checkBox.setOnClickListener(this);
		showOpened();
	}

	private void showOpened() {
		arrow.setImageResource(opened ? openArrow : closeArrow);
		setBackgroundResource(opened ? openBg : closeBg);
		if (detail != null) {
			detail.setVisibility(opened ? VISIBLE : GONE);
		}
	}

	public void setTagView(View detail) {
		// The detail can arrive after construction, so it is shown or hidden here to match the
		// current state.
		this.detail = detail;
		showOpened();
	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}

	public void setCheckedChangeListener(CheckedChangeListener listener) {
		checkedListener = listener;
	}

	public void setOnToEditModeClickListener(EditModeListener listener) {
		editListener = listener;
	}

	public void setEditable(boolean editable) {
		// Changes only how a tap on the switch is handled; the switch stays clickable either way.
		this.editable = editable;
	}

	public void setChecked(boolean checked) {
		// Does not notify checkedListener, which only a tap on the switch reaches.
		checkBox.setChecked(checked);
	}


	@Override
	public void onClick(View v) {
		if (v == checkBox) {
			if (!editable) {
				// A CheckBox has already flipped itself when its click listener runs, so this puts
				// the old value back before asking for edit mode.
				checkBox.setChecked(!checkBox.isChecked());
				if (editListener != null) {
					editListener.onEditRequested();
				}
			} else if (checkedListener != null) {
				checkedListener.onCheckedChanged(this, checkBox.isChecked());
			}
			// Keeps a tap on the switch from also opening or closing the row.
			return;
		}
		opened = !opened;
		showOpened();
		if (opened && scrollView != null && detail != null) {
			// Posted so the scroll runs after layout, when the detail is visible and getBottom
			// holds its new position.
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.smoothScrollTo(0, detail.getBottom());
				}
			});
		}
	}
}
