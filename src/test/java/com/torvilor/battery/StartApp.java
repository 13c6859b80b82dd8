/*
 * Drives the app from start to finish in one Robolectric run, printing the texts of each screen
 * and saving a PNG per screen under target. It binds the consumption service, starts the battery
 * service, feeds it one battery broadcast and prints the notifications. Then it opens the launcher
 * activity, pages to the last welcome page and taps start. It follows each activity that the
 * current one starts, and finally taps the main tabs. Each step idles the main looper so that
 * posted work finishes before the screen is captured.
 */
package com.torvilor.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvilor.battery.core.BatteryService;
import com.torvilor.battery.ipc.ConsumingService;

import android.content.ComponentName;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import ikey.ayukyo.shengdian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): starts the app as Android does under Robolectric, its host here,
 * and prints what it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// AsyncTasks run on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// Android creates the consumption service when the rank tab binds it.
		ComponentName consuming = new ComponentName(app, ConsumingService.class);
		// Creates the service directly and gives its binder to the shadow Application, so a later
		// bindService for this component connects to it.
		IBinder binder = Robolectric.buildService(ConsumingService.class).create().get().onBind(new Intent());
		shadowOf(app).setComponentNameAndServiceForBindService(consuming, binder);
		System.out.println("== Application: " + app.getClass().getName());
		// Flags 0 and start id 1.
		Robolectric.buildService(BatteryService.class, new Intent(app, BatteryService.class)).create().startCommand(0, 1);
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		battery.putExtra(BatteryManager.EXTRA_LEVEL, 64);
		battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
		app.sendBroadcast(battery);
		ShadowLooper.idleMainLooper();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("== Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
		// Without a launcher activity in the manifest, only the service part runs.
		if (found.isEmpty()) {
			return;
		}
		// If several activities match, the first one is used.
		Class<?> cls = Class.forName(found.get(0).activityInfo.name);
		// setup takes the activity through create, start and resume and makes it visible, so its
		// views are laid out for drawing.
		Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), launcher).setup().get();
		show(activity, "launcher");
		// On the first run the user pages through the welcome pages and taps start.
		ViewPager pager = (ViewPager) activity.findViewById(R.id.welcome_pager);
		if (pager != null && pager.getAdapter() != null) {
			// Jumps straight to the last page without a smooth scroll.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
			ShadowLooper.idleMainLooper();
			show(activity, "welcome-last");
			// Searches every child page, because ViewPager children are not kept in page order;
			// only a visible start button is clicked.
			for (int i = 0; i < pager.getChildCount(); i++) {
				View start = pager.getChildAt(i).findViewById(R.id.welcome_start);
				if (start.getVisibility() == View.VISIBLE) {
					start.performClick();
				}
			}
		}
		Intent next;
		// Follows the chain of started activities, each taken from the latest one, until an
		// activity starts nothing. Each screen is named by the component's short class name.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			ShadowLooper.idleMainLooper();
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			show(activity, next.getComponent().getShortClassName());
		}
		// The user taps each tab of the main screen.
		int[] tabs = {R.id.tab_radio_save, R.id.tab_radio_charge, R.id.tab_radio_mode, R.id.tab_radio_rank};
		for (int tab : tabs) {
			// A tab that is not found is skipped, so the run still works on a screen without it.
			RadioButton radio = (RadioButton) activity.findViewById(tab);
			if (radio != null) {
				radio.performClick();
				ShadowLooper.idleMainLooper();
				// Also runs tasks posted with a delay of up to one second.
				ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
				show(activity, "tab-" + radio.getText());
			}
		}
	}

	static void show(Activity activity, String name) throws Exception {
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		System.out.println("== Screen " + activity.getClass().getSimpleName());
		printTexts(root);
		// Characters other than letters and digits are removed from the name, so welcome-last
		// becomes target/screen-welcomelast.png.
		File png = new File("target/screen-" + name.replaceAll("[^A-Za-z0-9]", "") + ".png");
		// Math.max keeps a decor view of zero size from failing Bitmap.createBitmap, which rejects
		// a width or height of 0.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		// The NATIVE graphics mode on the class makes this draw real pixels.
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(png);
		// The quality argument has no effect on PNG.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== Screenshot: " + png);
	}

	static void printTexts(View view) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are not printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
