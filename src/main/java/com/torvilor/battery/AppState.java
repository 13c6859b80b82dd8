package com.torvilor.battery;

import java.util.List;

/**
 * 保存一些全局变量
 */
public class AppState {
	/**
	 * Plain statics shared by the whole process, with no synchronisation.
	 */
	public static List items = null;
	/**
	 * Seconds a charge must last to be recorded: 2 * 60 gives 120.
	 */
	public static int minChargeSeconds = (2 * 60);
	/** Type of the mode last opened in the mode editor. */
	public static int editedModeType = 0;
	/** How many times the start of a night window is put off while traffic goes on. */
	public static int maxNightDelays = 3;

	/**
	 * Starts at -1, the same default getSelectedMode returns.
	 */
	public static int selectedMode = -1;
}
