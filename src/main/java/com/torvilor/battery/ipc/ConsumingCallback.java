/*
 * A client hands this to ConsumingService; the service calls onSipperData once per app, largest
 * share first, then onComplete.
 */
package com.torvilor.battery.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Receives the result of a ConsumingService refresh: one marshalled BatterySipper per call, then
 * the end of the run.
 */
public interface ConsumingCallback extends IInterface {

	void onSipperData(byte[] data) throws RemoteException;

	/** cancel is true when the run ended without a result. */
	void onComplete(boolean cancel) throws RemoteException;
}
