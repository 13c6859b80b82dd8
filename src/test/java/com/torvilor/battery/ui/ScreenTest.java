/*
 * Base for the screen tests, which reach each screen the way a user does. launch resolves the
 * launcher activity from the manifest, startMain goes through the welcome pages to MainActivity
 * and starts BatteryService by hand, and open builds whichever activity the previous one started.
 * Every step idles the main looper afterwards so that posted work is finished before the
 * assertions run. The @Before registers a real ConsumingService binder, so bindService calls for
 * it connect.
 */
package com.torvilor.battery.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.torvilor.battery.AppTest;
import com.torvilor.battery.core.BatteryService;
import com.torvilor.battery.ipc.ConsumingService;
import com.torvilor.battery.prefs.AppSettings;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ikey.ayukyo.shengdian.R;

/** Screens reached as a user reaches them: from the launcher intent, then by taps. */
public abstract class ScreenTest extends AppTest {

	@Before
	public void bindableConsumingService() {
		// Android creates the service when the rank tab binds it.
		IBinder binder = Robolectric.buildService(ConsumingService.class).create().get().onBind(new Intent());
		// Robolectric hands this binder to anyone binding the component; a test can replace it, as
		// the rank timeout test does with declareComponentUnbindable.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ConsumingService.class), binder);
	}

	/** The launcher activity, its start-up task run. */
	protected WelcomeActivity launch() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// The activity is looked up through the launcher intent, so the test fails if the manifest
		// declares no launcher; get(0) throws on an empty list.
		ComponentName name = new ComponentName(app, app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher.setComponent(name)).setup().get();
		ShadowLooper.idleMainLooper();
		return welcome;
	}

	/** Goes through the welcome pages, if shown, to the main screen. */
	protected MainActivity startMain() {
		WelcomeActivity welcome = launch();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_pager);
		// The pager has no adapter past the first run, and then the welcome activity is expected
		// to have started MainActivity already.
		if (pager.getAdapter() != null) {
			// The pager jumps to the last page, and the start button is clicked on whichever page
			// shows it.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
			ShadowLooper.idleMainLooper();
			for (int i = 0; i < pager.getChildCount(); i++) {
				View start = pager.getChildAt(i).findViewById(R.id.welcome_start);
				if (start.getVisibility() == View.VISIBLE) {
					start.performClick();
				}
			}
		}
		MainActivity main = open(welcome, MainActivity.class);
		// Android starts the service that the main screen asks for.
		Intent service = shadowOf(app).getNextStartedService();
		// Robolectric only records startService, so the test creates BatteryService from that
		// intent and runs its start command itself.
		Robolectric.buildService(BatteryService.class, service).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** The activity that {@code from} started, which must be of class {@code cls}, created and shown. */
	protected <T extends Activity> T open(Activity from, Class<T> cls) {
		// Taking the intent consumes it, so each started activity can be opened only once; if
		// nothing was started the lookup fails.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, next).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** The main screen, past the first run, on the tab of this radio button. */
	protected MainActivity tab(int radio) {
		AppSettings.setFirstRun(false);
		MainActivity main = startMain();
		click(main, radio);
		return main;
	}

	protected void tapRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		View row = list.getAdapter().getView(position, null, list);
		// The item click carries the adapter's own id for that position, as a real tap would.
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		ShadowLooper.idleMainLooper();
	}

	/** A user app, as the package manager lists it. */
	protected void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling after the click runs whatever the click posted before the test checks the result.
		ShadowLooper.idleMainLooper();
	}

	/** Taps a button of the dialog on screen. */
	protected void clickDialog(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}
}
