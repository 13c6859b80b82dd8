/*
 * Holds only TOP.
 */
package net.simonvt.menudrawer;

/**
 * Stand-in (see MenuDrawer): where the menu sits.
 */
public enum Position {
	TOP
}
