/*
 * Each method reads or writes one stored setting through PrefsHelper under a fixed string key, and
 * every reader returns a fixed default when nothing is stored. A getter and setter that use the
 * same key, such as setSelectedMode and getSelectedMode, share one stored value. The two public
 * static fields are plain in-memory values kept beside the stored ones.
 */
package com.torvilor.battery;

import com.torvilor.battery.prefs.PrefsHelper;

/**
 * 类描述： 设置项的读写
 */
public class Settings2 {

	public static boolean bluetoothAllowed = false;
	public static int advancedModeId = -1;

	public static int getPreVersionCode() {
		// Returns 0 when nothing has been stored under pre_version_code.
		int versioncode = PrefsHelper.getInt("pre_version_code", 0);
		return versioncode;
	}

	public static void setPreVersionCode(int versioncode) {
		PrefsHelper.putInt("pre_version_code", versioncode);
	}

	/**
	 * 保存手机是否ROOT
	 */
	public static void setPhoneRoot(boolean content) {
		PrefsHelper.putBoolean("is_phone_root", content);
	}

	/**
	 * 获取ROOT状态
	 */
	public static int getRootState() {
		// Reads root_state, a key separate from the is_phone_root flag, and returns 1 when it is
		// unset.
		return PrefsHelper.getInt("root_state", 1);
	}

	public static boolean isPhoneRoot() {
		return PrefsHelper.getBoolean("is_phone_root", false);

	}

	/**
	 * 
	 * 方法描述：是否开机后首次加载应用
	 */
	public static void setStartUp(boolean content) {
		PrefsHelper.putBoolean("start_up", content);
	}

	/**
	 * 
	 * 方法描述：是否开机后首次加载应用
	 * 
	 * @return true:是，false : 否
	 */
	public static boolean getStartUp() {
		return PrefsHelper.getBoolean("start_up", false);
	}

	/**
	 * 
	 * 方法描述：保存所选择的模式
	 */
	public static void setSelectedMode(int mode) {
		// AppState.selectedMode keeps an in-memory copy, while getSelectedMode reads only storage
		// and returns -1 when nothing is stored.
		AppState.selectedMode = mode;
		PrefsHelper.putInt("selected_mode", mode);
	}

	/**
	 * 
	 * 方法描述：获取用户选择的模式
	 */
	public static int getSelectedMode() {
		return PrefsHelper.getInt("selected_mode", -1);
	}

	/**
	 * 
	 * 方法描述：保存打开应用的次数
	 */
	public static void setOpenAppTime(int count) {
		PrefsHelper.putInt("open_app_time", count);
	}

	/**
	 * 
	 * 方法描述：获取打开应用的次数
	 */
	public static int getOpenAppTime() {
		return PrefsHelper.getInt("open_app_time", 0);
	}

	/**
	 * 
	 * 方法描述：保存上次打开应用的时间
	 */
	public static void setLastOpenAppTime(int content) {
		PrefsHelper.putInt("last_open_app_time", content);
	}

	/**
	 * 
	 * 方法描述：保存打开意见反馈的返回的内容
	 */
	public static void setFeedbackSaveContent(String content) {
		PrefsHelper.putString("feedback_save_content", content);
	}

	/**
	 * 
	 * 方法描述：获取保存打开意见反馈的返回的内容
	 */
	public static String getFeedbackSaveContent() {
		return PrefsHelper.getString("feedback_save_content", "");
	}

	/**
	 * 
	 * 方法描述：保存打开意见反馈的返回的邮箱
	 */
	public static void setFeedbackSaveMail(String content) {
		PrefsHelper.putString("feedback_save_mail", content);
	}

	/**
	 * 
	 * 方法描述：获取保存打开意见反馈的返回的邮箱
	 */
	public static String getFeedbackSaveMail() {
		return PrefsHelper.getString("feedback_save_mail", "");
	}

	/**
	 * Stored under pre_selected_mode, which is separate from selected_mode; getPreSelectedMode
	 * returns -1 when it is unset.
	 */
	public static void setPreSelectedMode(int mode) {
		PrefsHelper.putInt("pre_selected_mode", mode);
	}

	/**
	 * 
	 * 方法描述：获取上一个所选择的模式
	 */
	public static int getPreSelectedMode() {
		return PrefsHelper.getInt("pre_selected_mode", -1);
	}

	/**
	 * 
	 * 方法描述：保存快捷方式名称
	 */
	public static void setShortcutName(String content) {
		PrefsHelper.putString("shortcut_name", content);
	}

	/**
	 * 
	 * 方法描述：获取快捷方式名称
	 */
	public static String getShortcutName() {
		return PrefsHelper.getString("shortcut_name", "");
	}

	/**
	 * 
	 * 方法描述：记录检查升级时间
	 */
	public static void setCheckUpgradeTime(int content) {
		// The key is spelled check_upgrad_time; renaming it would leave values already stored
		// under this key unread.
		PrefsHelper.putInt("check_upgrad_time", content);
	}

	/**
	 * 
	 * 方法描述：记录是否安装了桌面部件
	 */
	public static void setInstallWidget(int content) {
		// Stores an int under is_install_widget, not a boolean.
		PrefsHelper.putInt("is_install_widget", content);
	}
}
