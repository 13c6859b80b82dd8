/*
 * Draws one closed wave shape per colour across the view, each with its mean line at the progress
 * level. The waves move by advancing a shared phase on every frame while moving is set. Each drawn
 * frame asks for the next one, so the animation is a loop driven by onDraw itself.
 */
package com.torvilor.battery.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water filled to the level, one wave per colour; the waves move while started.
 */
public class BillowView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	/**
	 * Defaults to a single green wave; the array's length is the number of waves drawn.
	 */
	private int[] colors = {0xFF43A047};
	private int progress;
	private int speed = 1;
	private float amplitude = 0.02f;
	/**
	 * Grows by speed on each animated frame and is never reset, so the waves keep drifting from
	 * where they stopped.
	 */
	private float phase;
	private boolean moving;

	public BillowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** speed: phase steps per frame; amplitude: wave height as a share of the view's height. */
	public void setWaveParams(int speed, float amplitude, int unusedColor, int unusedOffset) {
		this.speed = speed;
		this.amplitude = amplitude;
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public void setFgColors(int[] colors) {
		this.colors = colors;
		invalidate();
	}

	public void startWave() {
		moving = true;
		// Starts the frame loop; onDraw keeps it going while moving stays true.
		postInvalidateOnAnimation();
	}

	public void stopWave() {
		moving = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Distance of the baseline from the top: progress 0 gives h, an empty view, and 100 gives
		// 0; for h = 200 and progress 25, level is 150.
		float level = h - h * progress / 100f;
		float height = h * amplitude;
		for (int i = 0; i < colors.length; i++) {
			path.reset();
			path.moveTo(0, h);
			// Samples every 4 pixels, and reaches x = w only when w is a multiple of 4. The path
			// begins and ends at the bottom corners, so the closed shape fills everything below
			// the wave.
			for (int x = 0; x <= w; x += 4) {
				// One sine period spans the width. Wave i moves (i+1)/20 radians per phase unit
				// and starts i radians later, so later colours drift faster and out of step.
				// Math.max stops a zero width from dividing by zero.
				double angle = 2 * Math.PI * x / Math.max(1, w) + phase * (i + 1) / 20.0 + i;
				path.lineTo(x, level + (float) (height * Math.sin(angle)));
			}
			path.lineTo(w, h);
			path.close();
			paint.setColor(colors[i]);
			canvas.drawPath(path, paint);
		}
		// After stopWave this frame schedules nothing, so the last frame drawn stays on screen.
		if (moving) {
			phase += speed;
			postInvalidateOnAnimation();
		}
	}
}
