/*
 * Only adds views: attach ignores its arguments, and toggleMenu shows or hides the menu at once,
 * reporting only the closed and open states.
 */
package net.simonvt.menudrawer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the app's changed copy of the menudrawer library (its factory and
 * setInterceptTouchWhenOpen are in no released version): a top drawer whose menu view shows above
 * the content while open. Only the members the app calls.
 */
public class MenuDrawer extends LinearLayout {
	/** Drawer states reported to the listener. */
	public static final int STATE_CLOSED = 0;
	public static final int STATE_OPEN = 8;

	/** How the menu is drawn. */
	public enum Type {
		BEHIND
	}

	/** Drawer state listener. */
	public interface OnDrawerStateChangeListener {

		/** The drawer changed state: STATE_CLOSED or STATE_OPEN. */
		void onDrawerStateChange(int oldState, int newState);

		/** The drawer moved: open ratio and offset in pixels. */
		void onDrawerSlide(float openRatio, int offsetPixels);
	}

	private View menuView;
	private int state = STATE_CLOSED;
	private OnDrawerStateChangeListener listener;

	MenuDrawer(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	/** Creates a drawer for the activity; only the top position with the menu behind is drawn. */
	public static MenuDrawer attach(Activity activity, int dragMode, Position position, Type type) {
		return new MenuDrawer(activity);
	}

	/**
	 * Empty here, unlike the library, where it sets which touches may open the drawer.
	 */
	public void setTouchMode(int mode) {
	}

	public void setInterceptTouchWhenOpen(boolean intercept) {
	}

	public void setOffsetMenuEnabled(boolean enabled) {
	}

	public void setContentView(int layoutId) {
		addView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
	}

	public void setMenuView(int layoutId) {
		menuView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
		menuView.setVisibility(GONE);
		addView(menuView, 0);
	}

	public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener listener) {
		this.listener = listener;
	}

	/** Opens the menu, or closes it when open. */
	public void toggleMenu() {
		int old = state;
		state = state == STATE_OPEN ? STATE_CLOSED : STATE_OPEN;
		menuView.setVisibility(state == STATE_OPEN ? VISIBLE : GONE);
		if (listener != null) {
			listener.onDrawerSlide(state == STATE_OPEN ? 1f : 0f, state == STATE_OPEN ? menuView.getHeight() : 0);
			listener.onDrawerStateChange(old, state);
		}
	}
}
