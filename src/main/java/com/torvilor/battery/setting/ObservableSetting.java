package com.torvilor.battery.setting;

import com.torvilor.battery.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class ObservableSetting {
	/**
	 * Shared by every subclass. Settings without their own data pass this same map to listeners.
	 */
	protected static final Map cache = new HashMap();

	protected List listeners;

	public synchronized void addListener(SettingListener listener) {
		if (listeners == null) {
			listeners = new LinkedList();
		}
		// A listener is registered at most once.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Listeners run later through UIUtils.post and read the listener list at that time, so changes
	 * made in between are seen. They run over a copy, so a listener may add or remove listeners.
	 */
	protected void notifyListeners(final Map data) {
		UIUtils.post(new Runnable() {
			@Override
			public void run() {
				if (null != listeners) {
					Iterator it;
					synchronized (ObservableSetting.this) {
						it = new ArrayList(listeners).iterator();
					}
					while (it.hasNext()) {
						SettingListener listener = (SettingListener) it.next();
						listener.onSettingChanged(ObservableSetting.this, data);
					}
				}
			}
		});
	}

	public int getListenerCount() {
		return listeners != null ? listeners.size() : 0;
	}

	public synchronized void removeListener(SettingListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}
}
