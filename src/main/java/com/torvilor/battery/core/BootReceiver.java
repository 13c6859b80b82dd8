/*
 * Receives system broadcasts and forwards them to the battery service and DeviceMonitor. Boot and
 * shutdown update the stored startup flag first. After that, only when that flag or the auto-start
 * setting is on, the service is started if it is not running. Power, Wi-Fi, connectivity,
 * Bluetooth, unlock and a custom mobile-data action are then routed to DeviceMonitor.
 */
package com.torvilor.battery.core;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Process;

import com.torvilor.battery.Settings2;
import com.torvilor.battery.record.BatteryRecord;
import com.torvilor.battery.prefs.AppSettings;
import com.common.log.Logger;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent has no action to route, so nothing happens.
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		Logger.info("BootReceiver", "receive action: %s", action);
		if(Intent.ACTION_BOOT_COMPLETED.equals(action)){
			handleBoot(context, intent);
		} else if(Intent.ACTION_SHUTDOWN.equals(action)){
			// Clearing the flag leaves the auto-start setting as the only way past the check below
			// for this broadcast.
			Settings2.setStartUp(false);
		}

		if (Settings2.getStartUp() || AppSettings.isAutoStart()){
			BatteryService.startIfStopped(context);
			if (Intent.ACTION_POWER_CONNECTED.equals(action)) { //充电、连接usb
				handlePowerChange(context, intent, true);
			} else if(Intent.ACTION_POWER_DISCONNECTED.equals(action)){
				handlePowerChange(context, intent, false);
			} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
				handleWifiChange(context, intent);
			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				handleConnectivityChange(context, intent);
			} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				handleBluetoothChange(context, intent);
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				DeviceMonitor.getInstance().onScreenUnlock();
			} else if ("com.torvilor.battery.action.MOBILE_DATA_CHANGE".equals(action)){
				handleConnectivityChange(context, intent);
			}
		}
	}

	/**
	 * With auto-start off this stops the service and recording and kills the process, so onReceive
	 * never reaches its routing step.
	 */
	private void handleBoot(Context context, Intent intent) {
		// 开机启动
		Settings2.setStartUp(false);
		if (AppSettings.isAutoStart()) {
			BatteryService.startIfStopped(context);
			Logger.info("BootReceiver", "[BootReceiver]  :  " + "开机自动启动");
		} else {
			BatteryService.halt(context);
			BatteryRecord.getInstance().stopFullTimeRecord();// 杀掉进程了
			Process.killProcess(Process.myPid());
		}
	}

	private void handlePowerChange(Context context, Intent intent, boolean charging){
		DeviceMonitor dm = DeviceMonitor.getInstance();
		dm.notifyChargingChanged(charging);
	}

	private void handleWifiChange(Context context, Intent intent) {
		// A missing extra is reported as WIFI_STATE_UNKNOWN.
		int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
		DeviceMonitor dm = DeviceMonitor.getInstance();
		dm.notifyWifiStateChanged(state);
	}

	/**
	 * The intent contents are not read; listeners are just told to refresh.
	 */
	private void handleConnectivityChange(Context context, Intent intent) {
		DeviceMonitor dm = DeviceMonitor.getInstance();
		dm.notifyUpdateListeners();
	}

	private void handleBluetoothChange(Context context, Intent intent) {
		// A missing extra is treated as STATE_OFF.
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
		DeviceMonitor dm = DeviceMonitor.getInstance();
		dm.notifyBluetoothStateChanged(state);
	}

}
