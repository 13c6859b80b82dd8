/*
 * Hand-written Binder glue for the consumption service. In the service process onTransact unpacks
 * each request and calls the abstract registerCallback or refresh; asInterface gives clients
 * either this object or a Remote that packs the same calls into parcels. Both ends rely on the
 * same DESCRIPTOR and codes.
 */
package com.torvilor.battery.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder-side base for ConsumingServiceProxy, built like ConsumingCallbackStub: the service
 * implements registerCallback and refresh, and clients in another process go through Remote.
 */
public abstract class ConsumingServiceStub extends Binder implements ConsumingServiceProxy {

	/**
	 * Written at the head of every request and checked by enforceInterface before dispatch.
	 */
	static final String DESCRIPTOR = "com.torvilor.battery.ipc.IConsumingService";
	static final int TR_REGISTER_CALLBACK = IBinder.FIRST_CALL_TRANSACTION + 0;
	static final int TR_REFRESH = IBinder.FIRST_CALL_TRANSACTION + 1;

	public ConsumingServiceStub() {
		// Lets queryLocalInterface return this object, so same-process callers skip parceling
		// entirely.
		this.attachInterface(this, DESCRIPTOR);
	}

	public static ConsumingServiceProxy asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof ConsumingServiceProxy) {
			return (ConsumingServiceProxy) iin;
		}
		return new Remote(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TR_REGISTER_CALLBACK:
				data.enforceInterface(DESCRIPTOR);
				// The binder read here is wrapped by ConsumingCallbackStub.asInterface, so later
				// callbacks reach the client through it.
				registerCallback(ConsumingCallbackStub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TR_REFRESH:
				data.enforceInterface(DESCRIPTOR);
				// refresh runs inside this transaction, so the caller's transact returns only
				// after it finishes.
				refresh();
				reply.writeNoException();
				return true;
		}
		return super.onTransact(code, data, reply, flags);
	}

	private static class Remote implements ConsumingServiceProxy {
		private final IBinder remote;

		Remote(IBinder remote) {
			this.remote = remote;
		}

		private void call(int code, ConsumingCallback callback) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				// Only registerCallback carries an argument; refresh sends just the token.
				if (code == TR_REGISTER_CALLBACK) {
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
				}
				remote.transact(code, data, reply, 0);
				// Rethrows an exception the service side recorded in the reply, or returns
				// normally after writeNoException.
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}

		@Override
		public void registerCallback(ConsumingCallback callback) throws RemoteException {
			call(TR_REGISTER_CALLBACK, callback);
		}

		@Override
		public void refresh() throws RemoteException {
			call(TR_REFRESH, null);
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}
	}
}
