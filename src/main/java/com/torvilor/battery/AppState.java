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
	 * 2 * 60 gives 120.
	 */
	public static int refreshInterval = (2 * 60);
	public static int count = 0;
	public static int level = 3;

	/**
	 * Starts at -1, the same default getSelectedMode returns.
	 */
	public static int selectedMode = -1;
}
