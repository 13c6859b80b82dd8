/*
 * Wraps an ApplicationInfo with its package name, label and system flag, all looked up once
 * through the AppManager singleton at construction, and loads the icon lazily.
 */
package com.torvilor.battery.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import com.torvilor.battery.core.AppManager;

import java.lang.ref.SoftReference;

public class AppInfo {

    public String packageName;
    public ApplicationInfo appInfo;
    public String label;

    private SoftReference iconRef;

    public boolean isSystemApp;
    public boolean selected;

    public AppInfo(ApplicationInfo info) {
        load(info);
    }

    private void load(ApplicationInfo info) {
        packageName = info.packageName;
        label = AppManager.getInstance().getAppLabel(info);
        isSystemApp = AppManager.getInstance().isSystemApp(info);
        appInfo = info;
    }

    public Drawable getIcon(Context context) {
        // The icon is held through a SoftReference, so it can be reclaimed under memory pressure
        // and is fetched again from AppManager on the next call; a null result is not cached.
        Drawable icon = iconRef != null ? (Drawable) iconRef.get() : null;
        if (icon == null) {
            icon = AppManager.getInstance().getAppIcon(appInfo);
            if (icon != null) {
                iconRef = new SoftReference(icon);
            }
        }
        return icon;
    }

}
