package net.simonvt.menudrawer;

/**
 * Stand-in (see MenuDrawer): how the menu is drawn.
 */
public enum h {
	BEHIND
}
