/*
 * Calls initContentView right after the framework's onCreate, so every subclass builds its views
 * at the same point in creation; getTabFragmentManager hands callers the support fragment manager.
 */
package com.torvilor.battery.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * Base for screens made of fragments: subclasses build their views in initContentView.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView();
	}

	protected abstract void initContentView();

	public FragmentManager getTabFragmentManager() {
		return getSupportFragmentManager();
	}
}
