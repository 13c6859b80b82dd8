/*
 * Base fragment that reuses transition Animation objects per resource id, pads its root view below
 * the status bar, and reports resume and pause to the MobclickAgent analytics session.
 */
package com.torvilor.battery.ui;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.torvilor.battery.util.UIUtils;
import com.umeng.analytics.MobclickAgent;

public class CachedAnimationFragment extends BaseFragment {
	/**
	 * Each fragment's own cache, keyed by animation resource id, so two fragments never share one
	 * running Animation. onDestroy() clears it.
	 */
	private SparseArray<Animation> animationCache = new SparseArray<Animation>(4);

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// A cached Animation is returned as it is, so repeated transitions with the same id share
		// one object. If loading throws, for example when nextAnim is 0, the superclass result is
		// used instead. A null result is not cached, so the next call tries loading again.
		Animation animation = animationCache.get(nextAnim);

		if (animation == null) {
			try {
				animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
			} catch (Exception e) {
				animation = super.onCreateAnimation(transit, enter, nextAnim);
			}

			if (animation != null) {
				animationCache.put(nextAnim, animation);
			}
		}

		return animation;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getView().setPadding(0, UIUtils.getStatusBarHeight(getActivity()), 0, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		animationCache.clear();
	}
}
