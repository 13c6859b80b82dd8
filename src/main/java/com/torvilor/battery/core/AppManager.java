/*
 * Looks up and caches installed-app labels, tells system apps from user apps, and keeps the app
 * white list used when apps are killed. Label lookups share one static package-to-label map; only
 * the two label methods and clearLabelCache touch it, and all three are synchronized on the single
 * instance. refreshKillWhiteList intersects the installed user apps with a built-in package list
 * and hands the result to saveWhiteList. saveWhiteList stores it as one '|'-joined preference
 * string that getWhiteList splits back into a set.
 */
package com.torvilor.battery.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;

import com.torvilor.battery.model.AppInfo;
import com.torvilor.battery.prefs.PrefsHelper;
import com.torvilor.battery.util.UIUtils;
import com.base.init.AppContext;
import com.base.init.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 已安装应用管理 */
public class AppManager {
	/**
	 * Created lazily by the first getInstance call and reused after that.
	 */
	private static AppManager instance;
	// package  -> appName map, cache
	private static Map<String, String> labelCache = null;


	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** loadLabel 耗时长, 可以缓存*/
	public synchronized String getAppLabel(ApplicationInfo applicationInfo) {
		PackageManager pm = AppContext.getContext().getPackageManager();
		String label = null;
		if (applicationInfo != null) {
			if (labelCache != null) {
				label = labelCache.get(applicationInfo.packageName);
			}
			if (TextUtils.isEmpty(label)) {
				try {
					label = applicationInfo.loadLabel(pm).toString();
					if (!TextUtils.isEmpty(label)) {
						if (labelCache == null) {
							labelCache = new HashMap<String, String>();
						}
						labelCache.put(applicationInfo.packageName, label);
					}
				} catch (Exception e) {
				}
			}
		}
		return label;
	}

	/**
	 * Same cache as getAppLabel, but resolves the ApplicationInfo itself; an uninstalled package
	 * throws NameNotFoundException, which is caught, so the result is null.
	 */
	public synchronized String getAppLabelByPackage(String packageName) {
		PackageManager pm = AppContext.getContext().getPackageManager();
		String label = null;
		if (!TextUtils.isEmpty(packageName)) {
			if (labelCache != null) {
				label = labelCache.get(packageName);
			}
			if (TextUtils.isEmpty(label)) {
				try {
					ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
					if (applicationInfo != null) {
						label = applicationInfo.loadLabel(pm).toString();
						if (!TextUtils.isEmpty(label)) {
							if (labelCache == null) {
								labelCache = new HashMap<String, String>();
							}
							labelCache.put(packageName, label);
						}
					}
				} catch (Exception e) {
				}
			}
		}

		return label;
	}

	/** 自动杀掉非系统应用，白名单， 主要是唤醒和常驻应用 */
	public void refreshKillWhiteList(Context context){
		List<ApplicationInfo> appList= getInstalledApplications2();
		List<String> killWhiteAppList = buildDefaultWhiteList();
		List<String> saveList = new ArrayList<String>();
		if(appList != null){
			// 保存安装在手机上的并且在白名单中的应用
			String myPackageName = context.getPackageName();
			for (ApplicationInfo info : appList){
				if (isSystemApp(info)){
					continue;
				}
				if(info.packageName.equals(myPackageName)){
					continue;
				}
				if (killWhiteAppList.contains(info.packageName)) {
					saveList.add(info.packageName);
				}
			}
		} else {
			// With no installed-app list to check against, the whole built-in list is saved
			// unfiltered.
			saveList.addAll(killWhiteAppList);
		}
		saveWhiteList(saveList);
	}

	/**
	 * The '|' separator must match the split pattern in getWhiteList; a package name containing
	 * '|' would come back as two entries.
	 */
	public void saveWhiteList(final List<String> list) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				SharedPreferences preferences = PrefsHelper.getPrefs(AppContext.getContext());
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("kill_app_white_list", Strings.join('|', list));
				PrefsHelper.saveEditor(editor);
			}
		};
		// On the main thread the write is handed to UIUtils.post instead of running inline; on any
		// other thread it runs right away on the caller's thread.
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			UIUtils.post(runnable);
		} else {
			runnable.run();
		}
	}

	/**
	 * Returns null for a package that is not installed, which isSystemPackage relies on.
	 */
	public ApplicationInfo getApplicationInfo(String packageName) {
		PackageManager pm = AppContext.getContext().getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = pm.getApplicationInfo(packageName, 0);
		} catch (NameNotFoundException e) {
		}
		return applicationInfo;
	}

	public Drawable getAppIcon(ApplicationInfo applicationInfo) {
		PackageManager pm = AppContext.getContext().getPackageManager();
		if (applicationInfo != null) {
			return applicationInfo.loadIcon(pm);
		}
		return null;
	}

	/**
	 * The next label lookup rebuilds the map from scratch.
	 */
	public synchronized void clearLabelCache() {
		labelCache = null;
	}

	/**
	 * Fixed package names that refreshKillWhiteList may keep; a new list is built on each call.
	 */
	private List<String> buildDefaultWhiteList() {
		List<String> resultList = new ArrayList<String>();
		resultList.add("com.tencent.qq");// qq
		resultList.add("com.tencent.mobileqq");
		resultList.add("com.tencent.android.pad");
		resultList.add("com.tencent.minihd.qq");
		resultList.add("com.tencent.hd.qq");
		resultList.add("com.tencent.mm"); // 微信
		resultList.add("com.sina.weibo");
		resultList.add("com.tencent.WBlog");
		resultList.add("com.roidapp.photogrid");
		resultList.add("com.android.alarmclock");
		resultList.add("com.android.deskclock");
		resultList.add("com.alarmclock.xtreme");// Alarm Clock Xtreme
		resultList.add("com.dianxinos.clock");
		resultList.add("com.zdworks.android.zdclock");
		resultList.add("com.gau.go.launcherex.gowidget.emailwidget");
		resultList.add("com.zdworks.android.pad.zdclock");
		resultList.add("com.clocktalent");
		resultList.add("com.hezhilong.clock");
		resultList.add("com.elinasoft.alarmclock");
		resultList.add("com.getup.activity");
		resultList.add("com.seelink.deskalarm");
		resultList.add("com.ristone.android.maclock");
		resultList.add("com.tencent.qqcalendar");
		resultList.add("com.lhs.speakclock");
		resultList.add("com.douban.radio");// 豆瓣FM
		resultList.add("com.duomi.android");// 多米音乐
		resultList.add("com.google.android.music");// Google Play Music
		resultList.add("com.tencent.qqmusic");// 手机QQ音乐
		resultList.add("com.ting.mp3.android");
		resultList.add("com.whatsapp");
		resultList.add("com.symantec.mobilesecurity"); // Symantec Mobile
														// Security
		resultList.add("com.lookout"); // Lookout
		resultList.add("com.nqmobile.antivirus20"); // NQ手机卫士
		return resultList;
	}

	/**
	 * Returns an empty set when nothing has been saved. Empty pieces are skipped and repeats
	 * collapse, so "a||b|a" gives {a, b}.
	 */
	public Set<String> getWhiteList() {
		Set<String> resultSet = new HashSet<String>();
		SharedPreferences preferences = PrefsHelper.getPrefs(AppContext.getContext());
		String killIgnoreAppString = preferences.getString("kill_app_white_list", "");
		if(!TextUtils.isEmpty(killIgnoreAppString)){
			String[] killIgnoreAppArray = killIgnoreAppString.split("\\|");
			List<String> killIgnoreAppList = new ArrayList<String>(killIgnoreAppArray.length);
			for (int i = 0; i < killIgnoreAppArray.length; i++) {
				if (!TextUtils.isEmpty(killIgnoreAppArray[i])) {
					killIgnoreAppList.add(killIgnoreAppArray[i]);
				}
			}
			resultSet.addAll(killIgnoreAppList);
		}

		return resultSet;
	}

	/**
	 * Tests the FLAG_SYSTEM bit; a null appInfo counts as not a system app.
	 */
	public boolean isSystemApp(ApplicationInfo appInfo) {
		boolean result = false;
		if (appInfo != null) {
			result = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
		}
		return result;
	}

	/**
	 * An unknown package yields a null ApplicationInfo and therefore false.
	 */
	public boolean isSystemPackage(String packageName) {
		ApplicationInfo appInfo = getApplicationInfo(packageName);
		return isSystemApp(appInfo);
	}

	public List<ApplicationInfo> getInstalledApplications2() {
		PackageManager pm = AppContext.getContext().getPackageManager();
		// Only installed packages: one that was removed but kept its data is left out.
		List<ApplicationInfo> packages = pm.getInstalledApplications(0);
		return packages;
	}

	/** application need installed on device true: 安装  false: 未安装 */
	public boolean isPackageInstalled(String packname) {
		PackageManager pm = AppContext.getContext().getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(packname, 0);
		} catch (NameNotFoundException e) {
		}
		if (info == null) {
			return false;
		}
		return true;
	}

	/** 用户安装的应用(非系统应用，也不包含本身应用) */
	public List<AppInfo> getUserAppInfos() {
		List<ApplicationInfo> packages = getInstalledApplications2();
		List<AppInfo> installUserApps = new ArrayList<AppInfo>();
		String myPackageName = AppContext.getContext().getPackageName();
		for (ApplicationInfo appInfo : packages) {
			if (isSystemApp(appInfo)) { //过滤掉系统应用
				continue;
			}
			if (appInfo.packageName.equals(myPackageName)) {  //过滤掉本身
				continue;
			}
			AppInfo app = new AppInfo(appInfo);
			installUserApps.add(app);
		}
		return installUserApps;
	}
}
