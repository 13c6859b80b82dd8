package net.simonvt.menudrawer;

/**
 * Stand-in (see MenuDrawer): drawer state listener.
 */
public interface f {

	/** The drawer moved: open ratio and offset in pixels. */
	void a(float openRatio, int offsetPixels);

	/** The drawer changed state: 0 closed, 8 open. */
	void a(int oldState, int newState);
}
