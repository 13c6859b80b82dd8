/*
 * Wires the tab children for clicks once inflated, keeps the tapped tab selected and passes its
 * position and id to the tab listener. While the controller is disabled, taps go to the edit
 * listener instead and the selection does not change.
 */
package com.torvilor.battery.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs with dividers between them: tabs sit at the even child positions. A tap selects
 * its tab and reports it; while disabled it asks to edit instead.
 */
public class TabController extends LinearLayout implements View.OnClickListener {
	private ValueChangeListener tabListener;
	private EditModeListener editListener;

	public TabController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Steps by 2 so that only the even positions, the tabs, get the click listener; children
		// added after inflation are not wired.
		for (int i = 0; i < getChildCount(); i += 2) {
			getChildAt(i).setOnClickListener(this);
		}
	}

	public void setOnTabChangeListener(ValueChangeListener listener) {
		tabListener = listener;
	}

	public void setOnToEditModeClickListener(EditModeListener listener) {
		editListener = listener;
	}

	/** Selects the tab at this child position; a position with no tab (-2) selects none. */
	public void setSelectedIndex(int position) {
		for (int i = 0; i < getChildCount(); i += 2) {
			// Any position that is not an even child index, such as -2, leaves every tab
			// deselected.
			getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onClick(View tab) {
		if (!isEnabled()) {
			if (editListener != null) {
				editListener.onEditRequested();
			}
			return;
		}
		// The reported index counts the dividers, so the third tab is position 4.
		int position = indexOfChild(tab);
		setSelectedIndex(position);
		if (tabListener != null) {
			tabListener.onValueSelected(position, tab.getId());
		}
	}
}
