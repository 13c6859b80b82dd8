/*
 * Static lookups on PackageManager, Settings.Secure and the store intent, each using the caller's
 * Context. Failures become fallback values ("", 0 or null) or are ignored rather than thrown.
 * Nothing is kept between calls.
 */
package com.common.init;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * What the app knows of itself and of installed packages: manifest settings, ids, the version,
 * store pages and icons.
 */
public class PackageUtils {

	/** A meta-data value of the manifest's application, or "" when it has none. */
	public static String getConfigValue(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// metaData is null when the application declares none; Bundle.get returns the parsed
			// type, such as Integer or Boolean.
			Object value = metaData != null ? metaData.get(key) : null;
			// toString gives text for any type, so a manifest value 5 comes back as "5".
			return value != null ? value.toString() : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getUid(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can be null, so callers always get a String.
		return id != null ? id : "";
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** Opens the store page of a package. */
	public static void launch(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		// Required when context is not an Activity, for example an application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// With no app for market: URIs this throws ActivityNotFoundException, which is
			// swallowed, so nothing opens.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/** The icon of an installed package, or null. */
	public static Drawable loadIcon(Context context, String packageName) {
		try {
			return context.getPackageManager().getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
