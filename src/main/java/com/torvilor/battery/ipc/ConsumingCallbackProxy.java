package com.torvilor.battery.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ConsumingCallback. Each call writes the interface token and then its arguments,
 * in the order the stub reads them.
 */
class ConsumingCallbackProxy implements ConsumingCallback {
	
	private IBinder remote;

	ConsumingCallbackProxy(IBinder remote) {
		this.remote = remote;
	}
	
	@Override
	public void onComplete(boolean cancel) throws RemoteException {
		// A Parcel is a container for a message(data and object references)
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// ensure the proxy is interacting with the correct remote interface
			data.writeInterfaceToken(ConsumingCallbackStub.DESCRIPTOR);
			data.writeInt(cancel ? 1 : 0);
			
			// Flag 0 makes the call synchronous, so the caller blocks until the stub has replied.
			remote.transact(ConsumingCallbackStub.TR_ON_COMPLETE, data, reply, 0);
			
			// Rethrows here any exception the stub reported in the reply.
			reply.readException();
		} finally {
			// Return both parcels to the pool.
			reply.recycle();
			data.recycle();			
		}
	}

	@Override
	public void onSipperData(byte[] buffer) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(ConsumingCallbackStub.DESCRIPTOR);
			data.writeByteArray(buffer);
			
			remote.transact(ConsumingCallbackStub.TR_ON_SIPPER_DATA, data, reply, 0);
			
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();			
		}
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

}
