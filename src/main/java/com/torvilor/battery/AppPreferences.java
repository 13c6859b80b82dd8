/*
 * Static accessors keep app state in PrefsHelper under fixed keys: an open counter, an install
 * date stored as an int, and two boolean flags, only one of which has a setter here.
 */
package com.torvilor.battery;

import com.torvilor.battery.prefs.PrefsHelper;

public class AppPreferences {

	/**
	 * Read-modify-write; the counter stops at 100, so later calls write back 100 unchanged.
	 */
	public static void incrementOpenCount() {
		int count = PrefsHelper.getInt("sp_app_open_count", 0);
		if (count < 100) {
			count++;
		}
		PrefsHelper.putInt("sp_app_open_count", count);

	}
	
	public static void setInstallDate( int d) {
		
		PrefsHelper.putInt("sp_app_install_date",d);
	}
	public static void setExitCommentFlag(boolean flag){
	
		PrefsHelper.putBoolean("sp_exit_comment_flag", flag);
	}
	
	public static int getOpenCount() {
		return PrefsHelper.getInt("sp_app_open_count", 0);
	}
	
	

	public static int getInstallDate() {
		return PrefsHelper.getInt("sp_app_install_date", 0);
	}
	public static boolean getExitCommentFlag(){
		return PrefsHelper.getBoolean("sp_exit_comment_flag", false);
	}
	public static boolean getExitCommentToggle(){
		return PrefsHelper.getBoolean("sp_exit_comment_toggle", false);
	}

	
}
