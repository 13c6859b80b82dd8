/*
 * Reads, changes and watches the accelerometer auto-rotation system setting. While at least one
 * listener is attached, a RotationObserver on the main looper watches the setting and makes this
 * manager notify its listeners. The observer is created for the first listener and unregistered
 * after the last one is removed. The resolver field is shared with that observer, which uses it to
 * register and unregister itself.
 */
package com.torvilor.battery.setting;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Looper;

import com.torvilor.battery.core.DeviceManager;
import com.base.init.AppContext;
import com.common.log.Logger;

public class RotationManager extends ObservableSetting {
	private static RotationManager instance;
	ContentResolver resolver = AppContext.getContext().getContentResolver();

	public static RotationManager getInstance() {
		if (instance == null) {
			instance = new RotationManager();
		}
		return instance;
	}

	private RotationObserver observer;

	private RotationManager() {

	}

	@Override
	public synchronized void addListener(SettingListener l) {
		super.addListener(l);
		if (observer == null && getListenerCount() == 1) {
			// 首个有效监听者注册该监听，当重力感应信息发生变化时发生回调
			observer = new RotationObserver(this, new Handler(Looper
					.getMainLooper()));
			observer.register();
		}
	}

	/**
	 * Returns true whatever DeviceManager does; the requested value is only logged, as 1 or 0,
	 * before the call.
	 */
	public boolean setRotationEnabled(boolean enabled) {
		Logger.print("dodo", "rotation enable : %d", enabled ? 1 : 0);
		DeviceManager.setAccelerometerRotation(AppContext.getContext(),
				enabled);
		return true;
	}

	@Override
	public synchronized void removeListener(SettingListener l) {
		super.removeListener(l);
		if (getListenerCount() == 0 && observer != null) {
			observer.unregister();
			observer = null;
		}
	}

	public boolean isRotationEnabled() {
		return DeviceManager.isAccelerometerRotationEnabled(AppContext
				.getContext());
	}
}
