/*
 * Implemented both by the service's local binder and by the cross-process Remote, so callers use
 * one type either way; both calls may throw RemoteException.
 */
package com.torvilor.battery.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The consumption service's interface: a client registers its callback, then asks for a refresh.
 */
public interface ConsumingServiceProxy extends IInterface {

	void registerCallback(ConsumingCallback callback) throws RemoteException;

	void refresh() throws RemoteException;
}
