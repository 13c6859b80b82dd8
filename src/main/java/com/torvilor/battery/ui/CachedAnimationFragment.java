package com.torvilor.battery.ui;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torvilor.battery.util.UIUtils;
import com.umeng.a.c;

public class CachedAnimationFragment extends BaseFragment {
	/**
	 * Static, so every instance shares this cache, keyed by animation resource id. n() clears it
	 * for all of them.
	 */
	private static SparseArray<Animation> animationCache = new SparseArray<Animation>(4);

	@Override
	public Animation a(int transit, boolean enter, int nextAnim) {
		Animation animation = (Animation)animationCache.get(nextAnim);

		if (animation == null) {
			// If loading fails, the superclass animation is used. A null result is not cached and
			// is tried again next time.
			try {
				animation = AnimationUtils.loadAnimation(g(), nextAnim);
			} catch (Exception e) {
				animation = super.a(transit, enter, nextAnim);
			}

			if (animation != null) {
				animationCache.put(nextAnim, animation);
			}
		}

		return animation;
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		k().setPadding(0, UIUtils.getStatusBarHeight(g()), 0, 0);
	}

	@Override
	public void l() {
		super.l();
		c.b(g());
	}

	@Override
	public void m() {
		super.m();
		c.a(g());
	}

	@Override
	public void n() {
		super.n();
		animationCache.clear();
	}
}
