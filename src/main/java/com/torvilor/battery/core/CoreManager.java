/*
 * Builds the one ongoing notification from DeviceMonitor's current level and BatteryRecord's
 * remaining-time estimate, and posts it again under the same id on each refresh, so it is replaced
 * rather than stacked. The singleton's constructor registers the channel once, and both listener
 * callbacks just call refresh.
 */
package com.torvilor.battery.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.base.init.AppContext;
import com.torvilor.battery.model.BatteryStatus;
import com.torvilor.battery.record.BatteryRecord;

import ikey.ayukyo.shengdian.R;

/**
 * Keeps the ongoing status notification current: the battery level, shown by its notify_icon_N,
 * and the remaining time. Refreshed after battery changes, kills, cleans and toggles; removed when
 * the service stops.
 */
public class CoreManager implements BatteryListener, ChargingListener {
	static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "battery_status";
	private static CoreManager instance;

	/**
	 * Created lazily; the first call must follow AppContext.init, since the constructor reads the
	 * stored context.
	 */
	public static CoreManager getInstance() {
		if (instance == null) {
			instance = new CoreManager();
		}
		return instance;
	}

	private CoreManager() {
		Context context = AppContext.getContext();
		// Channels exist from API 26; IMPORTANCE_LOW shows the notification without sound.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager(context).createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
		}
	}

	private NotificationManager notificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void refresh() {
		Context context = AppContext.getContext();
		int level = DeviceMonitor.getInstance().getLevel();
		// The estimate is truncated to whole minutes and split for the text: 135 passes 2 and 15
		// to notify_remaining.
		int minutes = (int) BatteryRecord.estimateTotalRemaining(level, false);
		// Picks notify_icon_ plus the level, e.g. notify_icon_57 at 57 percent; getIdentifier
		// returns 0 when no such drawable exists.
		int icon = context.getResources().getIdentifier("notify_icon_" + level, "drawable",
				context.getPackageName());
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(icon)
				.setOngoing(true)
				.setContentTitle(context.getString(R.string.notify_level, level))
				.setContentText(context.getString(R.string.notify_remaining, minutes / 60, minutes % 60));
		notificationManager(context).notify(NOTIFICATION_ID, builder.build());
	}

	public void stop() {
		notificationManager(AppContext.getContext()).cancel(NOTIFICATION_ID);
	}

	@Override
	public void onBatteryChanged(BatteryStatus status) {
		refresh();
	}

	@Override
	public boolean shouldNotifyOnChange() {
		return true;
	}

	@Override
	public void onChargingChanged(boolean plugged) {
		refresh();
	}
}
