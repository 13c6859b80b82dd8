/*
 * Reacts to the consuming service binding: it stores the proxy on the fragment, registers the
 * fragment's callback and asks for a refresh. Each failure path posts message 4, so the handler
 * clears the timeout and ends the refresh.
 */
package com.torvilor.battery.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.common.log.Logger;
import com.torvilor.battery.ipc.ConsumingServiceStub;

class ConsumingServiceConnection implements ServiceConnection {

	final RankFragment fragment;

	ConsumingServiceConnection(RankFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		fragment.serviceBinder = ConsumingServiceStub.asInterface(service);

		try {
			fragment.serviceBinder.registerCallback(fragment.callback);
		} catch (RemoteException e) {
			Logger.error("RankFragment", "mServiceBinder.registerCallback", e);
			fragment.handler.sendEmptyMessage(4);
			// Without a registered callback no results could come back, so refresh is not
			// requested.
			return;
		}

		if (fragment.refreshing) {
			try {
				fragment.serviceBinder.refresh();
			} catch (RemoteException e) {
				Logger.error("RankFragment", "mServiceBinder.refresh()", e);
				fragment.handler.sendEmptyMessage(4);
			}
		} else {
			// When no refresh is running, message 4 only removes the timeout, because endRefresh
			// does nothing then.
			fragment.handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// A refresh still running is ended, since its results can no longer arrive.
		fragment.serviceBinder = null;
		if (fragment.refreshing) {
			fragment.handler.sendEmptyMessage(4);
		}
	}
};
