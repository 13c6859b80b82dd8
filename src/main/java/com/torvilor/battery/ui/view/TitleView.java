/*
 * Inflates its own layout into itself and keeps the title text and both button views. Their taps
 * go to a single listener, which tells them apart by view. Setting an icon also makes its button
 * visible; the inflated layout decides what is visible before that.
 */
package com.torvilor.battery.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ikey.ayukyo.shengdian.R;

/**
 * A title bar: the title between a left and a right image button, each shown once it has an icon.
 */
public class TitleView extends LinearLayout implements View.OnClickListener {
	private final TextView titleText;
	private final View leftButton;
	private final View rightButton;
	private TitleButtonListener listener;

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true places the layout's views inside this LinearLayout, so the
		// findViewById calls below search them.
		LayoutInflater.from(context).inflate(R.layout.title_view, this, true);
		titleText = (TextView) findViewById(R.id.title_txt);
		leftButton = findViewById(R.id.title_left_btn);
		rightButton = findViewById(R.id.title_right_btn);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	public void setTitle(int resId) {
		titleText.setText(resId);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	/**
	 * The image view is looked up again on each call instead of being kept in a field.
	 */
	public void setLeftIcon(int resId) {
		((ImageView) findViewById(R.id.title_left_img)).setImageResource(resId);
		leftButton.setVisibility(VISIBLE);
	}

	public void setRightIcon(int resId) {
		((ImageView) findViewById(R.id.title_right_img)).setImageResource(resId);
		rightButton.setVisibility(VISIBLE);
	}

	public void setTitleButtonClickListener(TitleButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps are dropped.
		if (listener == null) {
			return;
		}
		// Only the left button is tested for; any other view reaching this method counts as the
		// right button.
		if (v == leftButton) {
			listener.onLeftButtonClick(v);
		} else {
			listener.onRightButtonClick(v);
		}
	}
}
