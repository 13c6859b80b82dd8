/*
 * Bound service whose binder keeps one registered callback. On refresh it sums the last 24 hours
 * of UsageStats per package, turns each app's foreground time into a percent of the total, and
 * streams the results back through that callback. A refresh before registerCallback sends nothing.
 */
package com.torvilor.battery.ipc;

import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Computes each app's share of battery use for the rank tab. The device's battery statistics are
 * closed to apps, so the share is the app's part of the foreground time of the last day.
 */
public class ConsumingService extends Service {
	/**
	 * One day in milliseconds: 86,400,000.
	 */
	static final long DAY = 24 * 60 * 60 * 1000L;

	private ConsumingCallback callback;

	private final ConsumingServiceStub binder = new ConsumingServiceStub() {
		@Override
		public void registerCallback(ConsumingCallback cb) {
			callback = cb;
		}

		@Override
		public void refresh() throws RemoteException {
			sendSippers();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	void sendSippers() throws RemoteException {
		if (callback == null) {
			return;
		}
		UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
		long now = System.currentTimeMillis();
		// Keyed by package name, with each package's intervals already summed into one entry.
		Map<String, UsageStats> stats = usm.queryAndAggregateUsageStats(now - DAY, now);
		PackageManager pm = getPackageManager();
		List<BatterySipper> sippers = new ArrayList<BatterySipper>();
		double total = 0;
		for (UsageStats s : stats.values()) {
			long time = s.getTotalTimeInForeground();
			if (time > 0) {
				BatterySipper sipper = new BatterySipper();
				sipper.name = s.getPackageName();
				try {
					// A package no longer installed is dropped before it adds to the total, so the
					// others still sum to 100.
					sipper.uid = pm.getApplicationInfo(sipper.name, 0).uid;
				} catch (PackageManager.NameNotFoundException e) {
					Logger.warn("ConsumingService", "not installed: " + sipper.name);
					continue;
				}
				// Milliseconds for now; it becomes a share only once the total is known.
				sipper.percent = time;
				total += time;
				sippers.add(sipper);
			}
		}
		// The rank shows the largest share first.
		Collections.sort(sippers, new Comparator<BatterySipper>() {
			@Override
			public int compare(BatterySipper a, BatterySipper b) {
				return Double.compare(b.percent, a.percent);
			}
		});
		for (BatterySipper sipper : sippers) {
			// E.g. 30 and 90 minutes of foreground time give 25.0 and 75.0.
			sipper.percent = 100.0 * sipper.percent / total;
			Parcel p = Parcel.obtain();
			sipper.writeToParcel(p, 0);
			// The sipper is flattened to bytes so the callback carries a byte array; the Parcel is
			// recycled right after the bytes are copied out.
			byte[] bytes = p.marshall();
			p.recycle();
			callback.onSipperData(bytes);
		}
		callback.onComplete(false);
	}
}
