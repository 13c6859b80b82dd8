/*
 * Reads the frame drawable and fill colour from XML attributes. setProgress clamps the level and
 * invalidates the view. onDraw fills the area inside the outline up to that level and then draws
 * the frame on top.
 */
package com.torvilor.battery.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import ikey.ayukyo.shengdian.R;

/**
 * A battery outline (the frame drawable) filled from the bottom to the level.
 */
public class BatteryView extends View {
	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Drawable frame;
	private int progress;

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BatteryView);
		frame = a.getDrawable(R.styleable.BatteryView_battery_frame);
		fill.setColor(a.getColor(R.styleable.BatteryView_battery_color, 0xFF43A047));
		a.recycle();
	}

	public void setBatteryFrame(Drawable frame) {
		this.frame = frame;
		invalidate();
	}

	/** The level, 0 to 100. */
	public void setProgress(int progress) {
		// Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Inside the outline: below the cap, within the border.
		int top = h / 10;
		int border = w / 12;
		// Example with w 120 and h 200: top 20, border 10, inner 160. At progress 50 the fill runs
		// from y 110 to 190.
		int inner = h - top - 2 * border;
		canvas.drawRect(border, h - border - inner * progress / 100, w - border, h - border, fill);
		// Drawn after the fill, so the outline covers the fill's edges; without a frame only the
		// fill is drawn.
		if (frame != null) {
			frame.setBounds(0, 0, w, h);
			frame.draw(canvas);
		}
	}
}
